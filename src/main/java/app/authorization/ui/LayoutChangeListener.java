/*
 * Re-runs the authorization fragment's skip-control setup whenever the observed view goes through
 * a layout change.
 */
package app.authorization.ui;

import android.view.View;

import jp.Intrinsics;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final AuthorizationFragment owner;

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9) {
        AuthorizationFragment authorizationFragment = this.owner;
        AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
        Intrinsics.checkNotNullParameter(authorizationFragment, "this$0");
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
        // The old and new bounds are ignored, so each callback runs the full setup no matter how
        // the bounds changed.
        authorizationFragment.setupSkipControls();
    }

    public LayoutChangeListener(AuthorizationFragment authorizationFragment) {
        this.owner = authorizationFragment;
    }
}
