package homefeed;

import app.di3.PressReaderApp;
import app.feed2.FeedItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.List;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Handles the reply to resuming the home feed from a saved token. A JsonNull reply deletes both
 * cache files, saves an empty token, empties the feed's items and articles, and fetches a fresh
 * page with an empty token. Any other reply stores the saved token as newerCursor, marks the feed
 * as loading, and loads from cache, passing errors to FeedErrorFallback.
 */
public final class FeedTokenLoader implements Function<JsonElement, Observable<List<FeedItem>>> {

    public final HomeFeed feed;
    public final int mode;
    public final boolean isBackground;
    public final String cursor;
    public final String sectionId;

    public FeedTokenLoader(HomeFeed feed, int mode, boolean isBackground, String
            cursor, String sectionId) {
        this.feed = feed;
        this.mode = mode;
        this.isBackground = isBackground;
        this.cursor = cursor;
        this.sectionId = sectionId;
    }

    @Override
    public final Observable<List<FeedItem>> apply(JsonElement jsonObject) {
        // This is an identity check against the JsonNull singleton.
        if (jsonObject == JsonNull.INSTANCE) {
            PressReaderApp.getInstance().applicationContext.deleteFile("homefeed_cache");
            PressReaderApp.getInstance().applicationContext.deleteFile("related_stories_cache");
            PressReaderApp.getInstance().getServerConfig().setLastHomeFeedToken("");
            feed.items.clear();
            feed.articles.clear();
            return feed.fetchPage(mode, "", isBackground);
        }
        feed.newerCursor = cursor;
        // While this is true, HomeFeed.hasMore returns true.
        feed.isLoading = true;
        Observable<List<FeedItem>> o = feed.loadCached(mode);
        // sectionId holds the token that loadFeed was first called with, so the fallback retries
        // with that token and not with the cursor.
        return o.onErrorResumeNext(new FeedErrorFallback(feed, mode, sectionId, isBackground));
    }
}
