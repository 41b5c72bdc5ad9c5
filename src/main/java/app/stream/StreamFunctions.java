package app.stream;

import io.reactivex.functions.Predicate;
import kotlin.Pair;

/**
 * Stream filters shared as constants.
 */
public final class StreamFunctions implements Predicate<Pair<String, Boolean>> {
    /**
     * Keeps the (cid, flag) pairs whose flag is set: the newspapers whose collections include
     * "latest-news" for the service (catalog ServiceCallback 2).
     */
    public static final StreamFunctions NEWSPAPER_FILTER = new StreamFunctions();

    @Override
    public final boolean test(Pair<String, Boolean> pair) {
        return pair.getSecond();
    }
}
