/*
 * A shared one-argument Kotlin function that takes a FragmentTransaction, checks that it is
 * non-null and returns Unit without changing it, so it works as an empty configuration block.
 */
package app.fragments2;

import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BackstackReset extends Lambda implements Function1 {
    /**
     * The function keeps no state, so one shared instance serves every caller.
     */
    public static final BackstackReset INSTANCE = new BackstackReset();

    public BackstackReset() {
        // Arity 1 matches the Function1 contract.
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        FragmentTransaction transaction = (FragmentTransaction) obj;
        Intrinsics.checkNotNullParameter(transaction, "$this$setBackstack");
        return Unit.INSTANCE;
    }
}
