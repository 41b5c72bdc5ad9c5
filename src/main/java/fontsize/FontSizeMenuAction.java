package fontsize;

import com.evsanor.pressreader.android.NewspaperView;

import app.reading.dialogs.TextOptionsSheet;
import app.ui.menu.MenuItem;

/**
 * The font-size entry of a reader's action menu; kind picks the reader.
 */
public final class FontSizeMenuAction implements MenuItem.SelectionListener {
    public final Object target;
    public final int kind;

    public FontSizeMenuAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSelected(int position) {
        switch (kind) {
            case 6: {
                // As in the flow's own menu: the popup goes, the text options open.
                NewspaperView view = (NewspaperView) target;
                view.dismissActionPopup(view.actionPopup);
                new TextOptionsSheet(view).show();
                return;
            }
            default:
                throw new IllegalStateException("no font size action of kind " + kind);
        }
    }
}
