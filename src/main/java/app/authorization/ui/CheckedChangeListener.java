/*
 * Forwards a checkbox toggle to one of two owners, chosen by kind. Kind 0 treats owner as an
 * EmailConsentFragment and turns the view model's NEWS option on or off. Any other kind treats
 * owner as a RequestUserInfoView and copies the new state onto both of its consent checkboxes. The
 * owner's type must match the kind, or the cast throws ClassCastException.
 */
package app.authorization.ui;

import android.widget.CompoundButton;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                EmailConsentFragment fragment = (EmailConsentFragment) this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getViewModel().setOptionEnabled(DigestViewModel.ToggleOption.NEWS, isChecked);
                return;
            }
            default: {
                BaseUserInfoView userInfoView = (RequestUserInfoView) this.owner;
                userInfoView.firstConsentCheckBox.setChecked(isChecked);
                userInfoView.secondConsentCheckBox.setChecked(isChecked);
                return;
            }
        }
    }

    public CheckedChangeListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
