/*
 * View holder for the notification settings section: a root LinearLayout, its section container, a
 * divider, three SettingsItemView rows and a title label.
 */
package app.settings3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

import androidx.viewbinding.ViewBinding;

public final class NotificationSettingsBinding implements ViewBinding {
    public final View divider;

    public final SettingsItemView digestItem;

    public final SettingsItemView emailItem;

    public final SettingsItemView pushItem;

    public final LinearLayout root;

    public final LinearLayout sectionContainer;

    public final TextView titleLabel;

    /**
     * Push, email and digest items share one type, so their argument order must match this
     * signature; a swap still compiles but binds the wrong row.
     */
    public NotificationSettingsBinding(LinearLayout root,
            LinearLayout sectionContainer, View divider,
            SettingsItemView pushItem, SettingsItemView emailItem,
            SettingsItemView digestItem, TextView titleLabel) {
        this.root = root;
        this.sectionContainer = sectionContainer;
        this.divider = divider;
        this.pushItem = pushItem;
        this.emailItem = emailItem;
        this.digestItem = digestItem;
        this.titleLabel = titleLabel;
    }

    /**
     * Hands back the root layout given to the constructor.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
