/*
 * Stateless one-argument function, shared through instance, that hands a FragmentTransaction to
 * setPushAnimations and returns Unit. Despite its name, it only configures the transaction and
 * does not touch the back stack.
 */
package app.navigation;

import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResetBackStackAction extends Lambda implements Function1 {
    public static final ResetBackStackAction instance = new ResetBackStackAction();

    public ResetBackStackAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        FragmentTransaction transaction = (FragmentTransaction) obj;
        androidx.activity.k_2.setPushAnimations(transaction);
        return Unit.INSTANCE;
    }
}
