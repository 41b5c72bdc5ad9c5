/*
 * Completion callback that unboxes its argument as a Boolean and then ignores it, so a non-Boolean
 * argument throws ClassCastException; the onboarding controller starts with it as its listener.
 */
package onboarding2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class CompletionNoop extends Lambda implements Function1 {
    public static final CompletionNoop INSTANCE = new CompletionNoop();

    public CompletionNoop() {
        super(1);
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        onCompleted(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onCompleted(boolean z) {
    }
}
