/*
 * View holder for the account settings section: it keeps direct references to a root LinearLayout,
 * a section container, six SettingsItemView rows and a version label, and hands the root to
 * ViewBinding users.
 */
package app.settings3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

import androidx.viewbinding.ViewBinding;

public final class AccountSettingsBinding implements ViewBinding {
    public final SettingsItemView accountItem;

    public final SettingsItemView languageItem;

    public final SettingsItemView notificationsItem;

    public final SettingsItemView profileItem;

    public final LinearLayout root;

    public final LinearLayout sectionContainer;

    public final SettingsItemView storageItem;

    public final SettingsItemView themeItem;

    public final TextView versionLabel;

    /**
     * Arguments must come in this order, not the field order; the six item parameters share one
     * type, so swapping two of them still compiles and binds the wrong row.
     */
    public AccountSettingsBinding(LinearLayout root,
            LinearLayout sectionContainer, SettingsItemView accountItem,
            SettingsItemView profileItem, SettingsItemView notificationsItem,
            SettingsItemView languageItem, SettingsItemView themeItem,
            SettingsItemView storageItem, TextView versionLabel) {
        this.root = root;
        this.sectionContainer = sectionContainer;
        this.accountItem = accountItem;
        this.profileItem = profileItem;
        this.notificationsItem = notificationsItem;
        this.languageItem = languageItem;
        this.themeItem = themeItem;
        this.storageItem = storageItem;
        this.versionLabel = versionLabel;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
