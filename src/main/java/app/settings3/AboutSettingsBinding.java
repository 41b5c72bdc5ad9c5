package app.settings3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

/**
 * View references for the about section of the settings screen: its root and the summary item,
 * whose description shows the chosen option.
 */
public final class AboutSettingsBinding implements ViewBinding {
    public final LinearLayout root;

    public final SettingsItemView summaryItem;

    public AboutSettingsBinding(LinearLayout root, SettingsItemView summaryItem) {
        this.root = root;
        this.summaryItem = summaryItem;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
