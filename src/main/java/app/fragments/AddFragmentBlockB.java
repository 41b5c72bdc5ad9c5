package app.fragments;

import androidx.fragment.app.h0_2;

import functions.Function1;

import internal.Intrinsics;
import internal.Lambda;

import stdlib.Unit;

/**
 * Transaction block for add calls: it applies k_2.v to the transaction, the same as
 * AddFragmentBlockA.
 */
public final class AddFragmentBlockB extends Lambda implements Function1 {
    public final static AddFragmentBlockB INSTANCE = new AddFragmentBlockB();

    public AddFragmentBlockB() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        h0_2 add = (h0_2) obj;
        Intrinsics.f(add, "$this$add");
        androidx.activity.k_2.v(add);
        return Unit.INSTANCE;
    }
}
