/*
 * Stateless one-argument function, shared through instance, that hands a FragmentTransaction to
 * setFadeAnimations and returns Unit. It only configures the transaction and does not touch the
 * back stack itself.
 */
package app.navigation;

import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClearBackStackAction extends Lambda implements Function1 {
    public static final ClearBackStackAction instance = new ClearBackStackAction();

    public ClearBackStackAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        FragmentTransaction transaction = (FragmentTransaction) obj;
        androidx.activity.k_2.setFadeAnimations(transaction);
        return Unit.INSTANCE;
    }
}
