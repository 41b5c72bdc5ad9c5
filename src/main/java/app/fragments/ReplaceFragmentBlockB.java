package app.fragments;

import androidx.fragment.app.h0_2;

import functions.Function1;

import internal.Intrinsics;
import internal.Lambda;

import stdlib.Unit;

/**
 * Transaction block that applies k_2.T to the transaction; it is used when showing collections.
 */
public final class ReplaceFragmentBlockB extends Lambda implements Function1 {
    public final static ReplaceFragmentBlockB INSTANCE = new ReplaceFragmentBlockB();

    public ReplaceFragmentBlockB() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        h0_2 add = (h0_2) obj;
        Intrinsics.f(add, "$this$add");
        androidx.activity.k_2.T(add);
        return Unit.INSTANCE;
    }
}
