/*
 * Singleton transaction lambda. FragmentRouter.showFragmentWithArgs hands it to
 * RouterFragment.addFragment for every category and collection screen.
 */
package app.fragments;

import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Transaction block that applies k_2.setSlideUpAnimations to the transaction; it is used when showing collections.
 */
public final class ReplaceFragmentBlockB extends Lambda implements Function1 {
    public final static ReplaceFragmentBlockB INSTANCE = new ReplaceFragmentBlockB();

    public ReplaceFragmentBlockB() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        FragmentTransaction add = (FragmentTransaction) obj;
        // The cast alone lets null through, so a null transaction throws at this check before any
        // animation is applied.
        Intrinsics.checkNotNullParameter(add, "$this$add");
        androidx.activity.k_2.setSlideUpAnimations(add);
        return Unit.INSTANCE;
    }
}
