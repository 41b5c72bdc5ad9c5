/*
 * One shared single-argument function that runs the Function0 it is given and returns Unit.
 * JalbetixWebViewClient applies it to each page-finished listener.
 */
package app.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RunCallbacks extends Lambda implements Function1 {
    public static final RunCallbacks INSTANCE = new RunCallbacks();

    @Override
    public final Object invoke(final Object value) {
        Function0 it = (Function0) value;
        // A null listener fails here with an exception instead of being skipped.
        Intrinsics.checkNotNullParameter(it, "it");
        it.invoke();
        return Unit.INSTANCE;
    }

    public RunCallbacks() {
        super(1);
    }
}
