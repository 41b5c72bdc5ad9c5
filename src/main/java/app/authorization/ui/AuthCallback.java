/*
 * Adapts an AuthorizationFragment to DialogController.DismissCallback, and the int type picks what
 * happens when the dialog is dismissed. Type 0 removes the fragment from its router fragment. Any
 * other type ends the fragment through finishWithResult(0, false). LoginAttempt installs type 1 as
 * the dismiss callback of a device authorizer.
 */
package app.authorization.ui;

import com.evsanor.pressreader.android.core.RouterFragment;

import app.connection.DialogController;
import app.reading.fragments.BaseDialogFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state beyond the type and fragment fixed at construction, so one instance always reacts
 * the same way.
 */
public final class AuthCallback implements DialogController.DismissCallback {
    public final int type;
    public final AuthorizationFragment fragment;

    public AuthCallback(AuthorizationFragment authorizationFragment, int i) {
        this.type = i;
        this.fragment = authorizationFragment;
    }

    @Override
    public final void onDismiss() {
        switch (this.type) {
            case 0:
                AuthorizationFragment authorizationFragment = this.fragment;
                AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
                Intrinsics.checkNotNullParameter(authorizationFragment, "this$0");
                BaseDialogFragment baseDialogFragment = authorizationFragment;
                RouterFragment routerFragment = baseDialogFragment.getRouterFragment();
                // With no router fragment the dismissal is ignored and the fragment stays where it
                // is.
                if (routerFragment != null) {
                    routerFragment.removeFragment(baseDialogFragment);
                    return;
                }
                return;
            // Every type other than 0 lands here, for example the 1 that LoginAttempt passes.
            default:
                AuthorizationFragment authorizationFragment2 = this.fragment;
                AuthorizationFragment.Companion companion2 = AuthorizationFragment.companion;
                Intrinsics.checkNotNullParameter(authorizationFragment2, "this$0");
                authorizationFragment2.finishWithResult(0, false);
                return;
        }
    }
}
