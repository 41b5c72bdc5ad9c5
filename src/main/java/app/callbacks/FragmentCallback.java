package app.callbacks;

import app.functions.Function1;

/**
 * Stateless singleton; hands the given fragment transaction to the helper and returns null.
 */
public final class FragmentCallback implements Function1 {
    public static final FragmentCallback INSTANCE = new FragmentCallback();

    @Override
    public final Object invoke(Object o) {
        androidx.fragment.app.h0_2 transaction = (androidx.fragment.app.h0_2) o;
        androidx.activity.k_2.v(transaction);
        return null;
    }
}
