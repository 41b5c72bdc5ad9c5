/*
 * Routes a checked change by kind. Kind 0 copies the state to the top and bottom checkboxes of an
 * account form, and kind 1 revalidates a user-info form. Any other kind saves the auto-translation
 * preference and enables or disables the prompt text and checkbox to match.
 */
package ui.callbacks;

import android.widget.CompoundButton;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

import app.autotranslate.ui.AutoTranslateSettingsFragment;
import com.evsanor.pressreader.android.settings.databinding.FragmentAutoTranslateSettingsBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object owner;

    public ToggleListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                // mirrors the checked state to both checkboxes
                CreateAccountView refreshTopBottomVisibility = (CreateAccountView) owner;
                // CompoundButton ignores setChecked with an unchanged value, so mirroring into the
                // box that fired does not trigger its listener again.
                refreshTopBottomVisibility.topCheckBox.setChecked(isChecked);
                refreshTopBottomVisibility.bottomCheckBox.setChecked(isChecked);
                break;
            case 1:
                // revalidate
                RequestUserInfoView removeErrorOnCheckChanged = (RequestUserInfoView) owner;
                removeErrorOnCheckChanged.revalidate();
                break;
            default:
                // stores the auto-translation setting and enables the dependent options
                AutoTranslateSettingsFragment observeStorePermission = (AutoTranslateSettingsFragment) owner;
                Intrinsics.checkNotNullParameter(observeStorePermission, "this$0");
                // Saved with apply under auto_translation_in_settings, so the write happens in the
                // background; the prompt controls stay usable only while the setting is on.
                observeStorePermission.getViewModel().repository.userSettings.statePrefs.edit().putBoolean("auto_translation_in_settings", isChecked).apply();
                FragmentAutoTranslateSettingsBinding autoTranslateSettingsBinding = observeStorePermission.getBinding();
                autoTranslateSettingsBinding.autoTranslatePromptTextView.setEnabled(isChecked);
                autoTranslateSettingsBinding.autoTranslatePromptCheckBox.setEnabled(isChecked);
                break;
        }
    }
}
