package homefeed;

import app.di3.PressReaderApp;
import app.feed2.FeedItem;

import java.util.List;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Recovers from a failed cached-feed load by clearing the feed's newer cursor and the saved
 * home-feed token, then calling loadFeed again with the stored mode, token and background flag.
 * The Throwable is not inspected, so every error leads to the same retry.
 */
public final class FeedErrorFallback implements Function<Throwable, Observable<List<FeedItem>>> {

    public final HomeFeed feed;
    public final int mode;
    public final String token;
    public final boolean isBackground;

    public FeedErrorFallback(HomeFeed feed, int mode, String token, boolean isBackground) {
        this.feed = feed;
        this.mode = mode;
        this.token = token;
        this.isBackground = isBackground;
    }

    @Override
    public final Observable<List<FeedItem>> apply(Throwable throwable) {
        // Later calls to HomeFeed.load pass this cursor, so they send null until something sets it
        // again.
        feed.newerCursor = null;
        PressReaderApp.getInstance().getServerConfig().setLastHomeFeedToken(null);
        return feed.loadFeed(mode, token, isBackground);
    }
}
