package app.fragments;

import androidx.fragment.app.h0_2;

import functions.Function1;

import internal.Intrinsics;
import internal.Lambda;

import stdlib.Unit;

/**
 * Transaction block that applies k_2.T rather than k_2.v; it is used when opening an article.
 */
public final class ReplaceFragmentBlockA extends Lambda implements Function1 {
    public final static ReplaceFragmentBlockA INSTANCE = new ReplaceFragmentBlockA();

    public ReplaceFragmentBlockA() {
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
