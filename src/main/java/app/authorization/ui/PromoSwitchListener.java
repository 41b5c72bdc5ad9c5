/*
 * Forwards every checked change of the promo switch to the consent screen's DigestViewModel as a
 * PROMO toggle carrying the new state, which starts a settings request.
 */
package app.authorization.ui;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class PromoSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final EmailConsentFragment fragment;

    public PromoSwitchListener(EmailConsentFragment emailConsentFragment) {
        this.fragment = emailConsentFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        EmailConsentFragment emailConsentFragment = this.fragment;
        EmailConsentFragment.Companion companion = EmailConsentFragment.Companion;
        Intrinsics.checkNotNullParameter(emailConsentFragment, "this$0");
        // Fires for any change to the checked state, including one made through setChecked in
        // code.
        emailConsentFragment.getViewModel().setOptionEnabled(DigestViewModel.ToggleOption.PROMO, z);
    }
}
