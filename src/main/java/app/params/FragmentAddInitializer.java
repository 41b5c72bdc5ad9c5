/*
 * Kotlin one-argument lambda with a FragmentTransaction receiver, shared through INSTANCE. It
 * rejects null, passes the transaction to setFadeAnimations and returns Unit. In this raw
 * Function1 form the argument is cast, so any other type throws ClassCastException.
 */
package app.params;

import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentAddInitializer extends Lambda implements Function1 {
    public static final FragmentAddInitializer INSTANCE = new FragmentAddInitializer();

    public FragmentAddInitializer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        FragmentTransaction receiver = (FragmentTransaction) obj;
        Intrinsics.checkNotNullParameter(receiver, "$this$add");
        androidx.activity.k_2.setFadeAnimations(receiver);
        return Unit.INSTANCE;
    }
}
