/*
 * View holder for the general settings section, keeping references to a root LinearLayout, a
 * section container, nine SettingsItemView rows and a version label so callers can reach each view
 * directly.
 */
package app.settings3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

import androidx.viewbinding.ViewBinding;

public final class GeneralSettingsBinding implements ViewBinding {
    public final SettingsItemView cacheItem;

    public final SettingsItemView displayItem;

    public final SettingsItemView downloadItem;

    public final SettingsItemView fontItem;

    public final SettingsItemView generalItem;

    public final SettingsItemView readerItem;

    public final SettingsItemView resetItem;

    public final LinearLayout root;

    public final LinearLayout sectionContainer;

    public final SettingsItemView syncItem;

    public final SettingsItemView wifiItem;

    public final TextView versionLabel;

    /**
     * Parameter order is root, container, then general, display, reader, download, font, sync,
     * wifi, cache and reset, then the label; all nine items share one type, so a swapped pair
     * compiles and binds the wrong row.
     */
    public GeneralSettingsBinding(LinearLayout root,
            LinearLayout sectionContainer, SettingsItemView generalItem,
            SettingsItemView displayItem, SettingsItemView readerItem,
            SettingsItemView downloadItem, SettingsItemView fontItem,
            SettingsItemView syncItem, SettingsItemView wifiItem,
            SettingsItemView cacheItem, SettingsItemView resetItem,
            TextView versionLabel) {
        this.root = root;
        this.sectionContainer = sectionContainer;
        this.generalItem = generalItem;
        this.displayItem = displayItem;
        this.readerItem = readerItem;
        this.downloadItem = downloadItem;
        this.fontItem = fontItem;
        this.syncItem = syncItem;
        this.wifiItem = wifiItem;
        this.cacheItem = cacheItem;
        this.resetItem = resetItem;
        this.versionLabel = versionLabel;
    }

    /**
     * Returns the outer LinearLayout, the same object passed in as root.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
