/*
 * Fetches one latest-news page for the bookmarks feed, sending the current token, and maps the
 * response through MultiplexFunction on the computation scheduler. loadPlaceholder emits a single
 * PaddingItem and sets loaded, and hasMore reports that flag. reset clears the flag and the token,
 * so the next load starts from an empty token.
 */
package homefeed;

import app.cache.EmptyStateCache;
import app.callbacks.MultiplexFunction;
import app.feed2.FeedItem;
import app.feed2.PaddingItem;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class BookmarksFeed extends FeedProvider {

    /**
     * Sent as the "token" parameter on every load; starts empty and reset empties it again.
     */
    public String token = "";

    public boolean loaded;
    public final EmptyStateCache emptyStateCache = new EmptyStateCache();

    public BookmarksFeed(Service service) {
        super(service);
    }

    @Override
    public final Observable<List<FeedItem>> load() {
        RestRequest request = new RestRequest(mService, "v1/publications/feed/latest-news");
        request.addParam("token", token);
        // Asks for at most 18 items per page.
        request.addParam("limit", "18");
        request.addParam("articleFields", String.valueOf(3439));
        // retry(3) resubscribes up to three more times after an error, so one load can send the
        // request four times.
        Single response = request.get().retry(3).observeOn(Schedulers.computation());
        MultiplexFunction mapper = new MultiplexFunction(this, 16);
        return response.flatMapObservable(mapper);
    }

    public final Observable<List<FeedItem>> loadPlaceholder() {
        // Only this placeholder path makes hasMore return true; reset turns it back to false.
        loaded = true;
        List<FeedItem> paddings = new ArrayList<>();
        paddings.add(new PaddingItem());
        return Observable.just(paddings);
    }

    @Override
    public final void reset() {
        loaded = false;
        token = "";
    }

    @Override
    public final String getFeedName() {
        return "bookmarks";
    }

    @Override
    public final boolean hasMore() {
        return loaded;
    }
}
