/*
 * Calls the captured gradient-adjusting function each time the observed view tree reports a
 * scroll, running the same function as the pre-draw listener.
 */
package app.authorization.ui;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;
import jp.Intrinsics;

public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public final Function0 adjustGradient;

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        Function0 function0 = this.adjustGradient;
        AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
        Intrinsics.checkNotNullParameter(function0, "$adjustGradientBackground");
        // The callback carries no scroll offsets, and the function is called with no arguments.
        function0.invoke();
    }

    public ScrollChangedListener(Function0 function0) {
        this.adjustGradient = function0;
    }
}
