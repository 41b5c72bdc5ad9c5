package smartflow;

import com.evsanor.pressreader.android.NewspaperView;

import app.flow.ReaderModule;
import app.reader.views.ThemedPopupWindow;
import app.settings2.ReaderSettings;
import app.ui.menu.MenuItem;

/**
 * The SmartFlow on/off entry of a reader's settings menu; kind picks the reader.
 */
public final class SmartFlowMenuAction implements MenuItem.SelectionListener {
    public final Object target;
    public final Object popup;
    public final int kind;

    public SmartFlowMenuAction(Object target, Object popup, int kind) {
        this.target = target;
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void onSelected(int position) {
        switch (kind) {
            case 2: {
                // Flips the stored SmartFlow preference that the entry shows as on or off.
                NewspaperView view = (NewspaperView) target;
                view.dismissActionPopup((ThemedPopupWindow) popup);
                ReaderSettings settings = view.appPreferences;
                ReaderModule.putBoolean(settings.prefs, "new_article_view", !settings.isSmartFlowEnabled());
                return;
            }
            default:
                throw new IllegalStateException("no SmartFlow action of kind " + kind);
        }
    }
}
