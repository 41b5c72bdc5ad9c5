/*
 * View holder for the reading settings section: a root LinearLayout, a section container, a
 * divider, four SettingsItemView rows and a title label.
 */
package app.settings3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

import androidx.viewbinding.ViewBinding;

public final class ReadingSettingsBinding implements ViewBinding {
    public final SettingsItemView brightnessItem;

    public final View divider;

    public final SettingsItemView fontItem;

    public final SettingsItemView pageTurnItem;

    public final LinearLayout root;

    public final LinearLayout sectionContainer;

    public final SettingsItemView textSizeItem;

    public final TextView titleLabel;

    /**
     * The four items arrive as page turn, text size, brightness, font, which differs from the
     * field order; being one type, a misordered call compiles and binds the wrong row.
     */
    public ReadingSettingsBinding(LinearLayout root,
            LinearLayout sectionContainer, View divider,
            SettingsItemView pageTurnItem, SettingsItemView textSizeItem,
            SettingsItemView brightnessItem, SettingsItemView fontItem,
            TextView titleLabel) {
        this.root = root;
        this.sectionContainer = sectionContainer;
        this.divider = divider;
        this.pageTurnItem = pageTurnItem;
        this.textSizeItem = textSizeItem;
        this.brightnessItem = brightnessItem;
        this.fontItem = fontItem;
        this.titleLabel = titleLabel;
    }

    /**
     * Returns the outer layout given as root.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
