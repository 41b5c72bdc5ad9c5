/*
 * Calls the captured gradient-adjusting function before each draw pass of the observed view tree.
 */
package app.authorization.ui;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;
import jp.Intrinsics;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Function0 adjustGradient;

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        Function0 function0 = this.adjustGradient;
        AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
        Intrinsics.checkNotNullParameter(function0, "$adjustGradientBackground");
        function0.invoke();
        // Returning true lets the pending draw go ahead; false would cancel this frame.
        return true;
    }

    public PreDrawListener(Function0 function0) {
        this.adjustGradient = function0;
    }
}
