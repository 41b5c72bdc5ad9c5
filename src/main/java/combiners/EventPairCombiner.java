package combiners;

import io.reactivex.functions.BiFunction;
import kotlin.Pair;

/** Pairs the latest of two bus events, so a combined stream fires when either one arrives. */
public final class EventPairCombiner implements BiFunction<Object, Object, Pair<Object, Object>> {
    public static final EventPairCombiner INSTANCE = new EventPairCombiner();

    @Override
    public final Pair<Object, Object> apply(Object first, Object second) {
        return new Pair<>(first, second);
    }
}
