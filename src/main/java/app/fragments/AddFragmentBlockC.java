package app.fragments;

import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Transaction block used when opening the related articles screen; it applies k_2.setPushAnimations to the
 * transaction.
 */
public final class AddFragmentBlockC extends Lambda implements Function1 {
    public final static AddFragmentBlockC INSTANCE = new AddFragmentBlockC();

    public AddFragmentBlockC() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        FragmentTransaction add = (FragmentTransaction) obj;
        Intrinsics.checkNotNullParameter(add, "$this$add");
        androidx.activity.k_2.setPushAnimations(add);
        return Unit.INSTANCE;
    }
}
