package homefeed;

import android.content.Context;

import app.api.PreloadApi;
import app.catalog.ResponseMapper;
import app.connection.NetworkUtils;
import app.di3.PressReaderApp;
import app.feed2.FeedItem;
import app.io.FileIO;
import app.books.ResponseHandler;
import app.params.CacheLoader;
import app.reading.article.ImagePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Pages the home news feed from PreloadApi and keeps a JSON file cache of it. loadFeed serves from
 * cache when offline. When no items are held yet, it resumes from the saved token through
 * FeedTokenLoader; otherwise it calls fetchPage, which parses the response with ResponseParser and
 * replaces errors with ErrorFallbackHandler output. load asks for newer items with mode 1 and
 * newerCursor, and fetchItems asks for older items with mode -1 and olderCursor. The cursor and
 * section fields are read and written by the loader and mapper classes, and reset clears them.
 */
public final class HomeFeed extends PagedFeedProvider {

    /**
     * Cache type that selects the "homefeed_cache" file; any other type writes
     * "related_stories_cache".
     */
    static final int CACHE_LATEST = 0;

    public boolean isLoading;

    public String olderCursor, newerCursor;
    public HomeFeedSection latestSection, oldestSection, firstSection;
    public boolean offlineMode;

    public String publicationId;
    public ImagePicker store;

    public HomeFeed(String id) {
        super(androidx.recyclerview.widget.g_2.a());
        this.publicationId = id;
        store = PressReaderApp.getInstance().licenseProvider.get();
    }

    /**
     * Merges items with the existing file content and rewrites the file. Mode 1 puts new items
     * after the old ones, and any other mode puts them before. For example, old [a,b] and items
     * [c] give [a,b,c] in mode 1 and [c,a,b] in mode -1.
     */
    public final void writeCache(JsonArray items, int mode, int type) throws IOException {

        String name = type == CACHE_LATEST ? "homefeed_cache" : "related_stories_cache";
        FileInputStream is = null;
        // openFileInput throws when the file does not exist; the error is logged and is stays
        // null, so the file is written with just the new items.
        try {
            is = PressReaderApp.getInstance().applicationContext.openFileInput(name);
        } catch (Exception e) {
            Timber.e(e);
        }

        JsonArray cache = new JsonArray();
        if (is != null) {
            StringBuilder json = FileIO.readAll(is);
            JsonParser parser = new JsonParser();
            JsonArray old = parser.parse(json.toString()).getAsJsonArray();
            if (mode == 1) {
                old.addAll(items);
            } else {
                cache = new JsonArray();
                cache.addAll(items);
            }
            cache.addAll(old);
        } else {
            cache.addAll(items);
        }

        // MODE_PRIVATE replaces the whole file with the merged array each time.
        FileOutputStream fos = PressReaderApp.getInstance().applicationContext.openFileOutput(name, Context.MODE_PRIVATE);
        fos.write(cache.toString().getBytes());
        fos.close();
    }

    public final Observable<List<FeedItem>> loadFeed(int mode, String token, boolean isBackground) {

        // Offline, the cache is used whatever the mode or token.
        if (!NetworkUtils.isConnected()) {
            return loadCached(mode);
        }

        // The saved token is tried only when the feed holds no items yet, for example after reset
        // or on first open.
        if (items.isEmpty()) {
            // resume from the saved home feed token
            String cachedToken = PressReaderApp.getInstance().getServerConfig().prefs.getString("last_home_feed_token", null);
            if (cachedToken != null) {
                // Passes 0 where fetchPage passes 20. onErrorReturn turns failures into a value,
                // so FeedTokenLoader runs even when this request fails.
                return PreloadApi.getHomeFeed(mode, cachedToken, publicationId,
                        0, isBackground)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .onErrorReturn(ResponseMapper.nullJson)
                        .flatMapObservable(new FeedTokenLoader(this, mode, isBackground, cachedToken, token));
            }
        }
        return fetchPage(mode, token, isBackground);
    }

    public final Observable<List<FeedItem>> fetchPage(int mode, String token, boolean background) {
        // Asks for 20 items with up to three retries; the request runs on the io scheduler and the
        // parsing on the computation scheduler.
        Single request = PreloadApi.getHomeFeed(mode, token, publicationId, 20, background)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
        ResponseParser parser = new ResponseParser(this, mode);
        Observable parsed = request.flatMapObservable(parser);
        ErrorFallbackHandler fallback = new ErrorFallbackHandler(this, mode);
        // Errors left after the retries are replaced by the fallback's result, so callers get a
        // value rather than an error.
        return parsed.onErrorReturn(fallback);
    }

    public final Observable<List<FeedItem>> loadCached(final int mode) {
        return Single.fromCallable(CacheLoader.cacheFileLoader)
                .observeOn(Schedulers.computation())
                .flatMapObservable(new RelatedStoriesMapper(this, mode));
    }

    @Override
    public final void notifyCallback(final JsonArray items, int mode, int code) {
        try {
            // code is used as the cache type; ArticleDataMerger passes CACHE_LATEST. Write
            // failures are only logged.
            writeCache(items, mode, code);
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    @Override
    public final void reset() {
        isLoading = false;
        olderCursor = newerCursor = null;
        oldestSection = latestSection = firstSection = null;
    }

    @Override
    public final Observable<List<FeedItem>> fetchItems() {
        // Mode -1 with olderCursor pages backwards; writeCache and HomeFeedItemMapper treat any
        // mode other than 1 as the older direction.
        return loadFeed(-1, olderCursor, false);
    }

    @Override
    public final Observable<List<FeedItem>> load() {
        return loadFeed(1, newerCursor, false);
    }

    @Override
    public final HashMap<String, String> getQueryParams() {
        return new LatestByAllHeaders();
    }

    @Override
    public final Observable<List<FeedItem>> postProcess(List<FeedItem> feedItems) {
        return super.postProcess(feedItems).flatMap(new ResponseHandler(this, feedItems, 6));
    }

    @Override
    public final String getFeedName() {
        return "topnews";
    }

    @Override
    public final boolean hasMore() {
        // Read as (offline and offlineMode) or isLoading, so it is true while a resume is in
        // progress, whatever the connection.
        return !NetworkUtils.isConnected() && offlineMode || isLoading;
    }
}
