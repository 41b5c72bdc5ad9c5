/*
 * Wraps a callback as a zero-argument lambda that runs it and returns Unit. ExposeModulesCoroutine
 * passes one to evaluateScript.
 */
package app.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ModulesLoadedWrapper extends Lambda implements Function0 {
    public final Function0<Unit> $onLoaded;

    @Override
    public final Object invoke() {
        this.$onLoaded.invoke();
        return Unit.INSTANCE;
    }

    public ModulesLoadedWrapper(final Function0<Unit> onLoaded) {
        super(0);
        this.$onLoaded = onLoaded;
    }
}
