/*
 * Font settings menu entry that fixes its layout and click dispatch at construction and keeps the
 * reader settings that the font size slider compares against.
 */
package articles.events;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import app.dispatch.TaskDispatcher;
import app.settings2.ReaderSettings;
import app.ui.menu.MenuItem;

public final class FontSettingsDialog extends MenuItem {
    public final ReaderSettings settings = PressReaderApp.getInstance().getServerConfig();

    public FontSettingsDialog() {
        type = 0;
        layoutRes = R.layout.native_smartflow_fontsetting;
        clickListener = new TaskDispatcher(this, 15);
    }
}
