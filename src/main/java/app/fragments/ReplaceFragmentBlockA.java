/*
 * Singleton transaction lambda. FragmentRouter.openNewspaper hands it to an add call,
 * RouterFragment.addFragmentWithDefaults, together with the new ArticleFragment.
 */
package app.fragments;

import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Transaction block that applies k_2.setSlideUpAnimations rather than k_2.setPushAnimations; it is used when opening an article.
 */
public final class ReplaceFragmentBlockA extends Lambda implements Function1 {
    public final static ReplaceFragmentBlockA INSTANCE = new ReplaceFragmentBlockA();

    public ReplaceFragmentBlockA() {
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
