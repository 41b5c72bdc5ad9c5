/*
 * Typed Kotlin one-argument lambda with a FragmentTransaction receiver, shared through INSTANCE.
 * It rejects null, hands the transaction to setFadeAnimations and returns Unit. It does the same
 * work as FragmentAddInitializer, but its generic types make the argument already a transaction.
 */
package app.params;

import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentAddSetup extends Lambda<Unit> implements Function1<FragmentTransaction, Unit> {
    public static final FragmentAddSetup INSTANCE = new FragmentAddSetup();

    public FragmentAddSetup() {
        super(1);
    }

    @Override
    public final Unit invoke(FragmentTransaction obj) {
        FragmentTransaction receiver = obj;
        Intrinsics.checkNotNullParameter(receiver, "$this$add");
        androidx.activity.k_2.setFadeAnimations(receiver);
        return Unit.INSTANCE;
    }
}
