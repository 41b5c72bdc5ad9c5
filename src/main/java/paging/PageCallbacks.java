package paging;

import com.google.gson.JsonArray;

import homefeed.FeedProvider;

import kotlin.Unit;
import io.reactivex.functions.Function3;

/**
 * A feed's page callback that hands every fetched page, with its page and direction, to the
 * target feed's notifyCallback.
 */
public final class PageCallbacks implements Function3<JsonArray, Integer, Integer, Unit> {
    public final FeedProvider target;
    public final int kind;

    public PageCallbacks(FeedProvider target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Unit apply(JsonArray array, Integer page, Integer direction) {
        target.notifyCallback(array, page, direction);
        return Unit.INSTANCE;
    }
}
