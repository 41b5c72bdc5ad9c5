/*
 * Top-level binding for the settings screen: it pairs a ConstraintLayout root with one child
 * binding per settings section, so each section's views are reached through that section's own
 * binding object.
 */
package app.settings3;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
    public final AboutSettingsBinding aboutSettings;

    public final AccountSettingsBinding accountSettings;

    public final GeneralSettingsBinding generalSettings;

    public final NotificationSettingsBinding notificationSettings;

    public final PrivacySettingsBinding privacySettings;

    public final ConstraintLayout rootView;

    public final ReadingSettingsBinding readingSettings;

    /**
     * Each section parameter has a distinct type, so a misplaced argument fails to compile instead
     * of binding the wrong section.
     */
    public SettingsBinding(ConstraintLayout rootView,
            AccountSettingsBinding accountSettings,
            GeneralSettingsBinding generalSettings,
            NotificationSettingsBinding notificationSettings,
            ReadingSettingsBinding readingSettings,
            PrivacySettingsBinding privacySettings,
            AboutSettingsBinding aboutSettings) {
        this.rootView = rootView;
        this.accountSettings = accountSettings;
        this.generalSettings = generalSettings;
        this.notificationSettings = notificationSettings;
        this.readingSettings = readingSettings;
        this.privacySettings = privacySettings;
        this.aboutSettings = aboutSettings;
    }

    /**
     * Returns the ConstraintLayout itself, not the root of any section.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
