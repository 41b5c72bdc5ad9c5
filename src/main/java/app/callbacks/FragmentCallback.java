/*
 * Kotlin function object, shared through INSTANCE, that takes a FragmentTransaction, passes it to
 * k_2.setPushAnimations and returns null.
 */
package app.callbacks;

import kotlin.jvm.functions.Function1;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentCallback implements Function1 {
    public static final FragmentCallback INSTANCE = new FragmentCallback();

    @Override
    public final Object invoke(Object o) {
        FragmentTransaction transaction = (FragmentTransaction) o;
        androidx.activity.k_2.setPushAnimations(transaction);
        return null;
    }
}
