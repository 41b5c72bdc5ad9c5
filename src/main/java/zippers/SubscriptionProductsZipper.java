package zippers;

import io.reactivex.functions.BiFunction;
import kotlin.Pair;

/**
 * Pairs the subscription state with the sparse profile for the account screen's zip; the result
 * consumer reads the pair's halves.
 */
public final class SubscriptionProductsZipper implements BiFunction<Object, Object, Pair<Object, Object>> {
    public static final SubscriptionProductsZipper INSTANCE = new SubscriptionProductsZipper();

    @Override
    public final Pair<Object, Object> apply(Object subscription, Object profile) {
        return new Pair<>(subscription, profile);
    }
}
