package homefeed;

import android.content.Context;

import app.di3.PressReaderApp;
import app.profile.model.Profile;
import app.settings2.AppConfig;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

/**
 * Chooses the feed provider behind the home screen from the OEM build parameters and keeps it in
 * the static currentFeed. The factory runs once when the class loads. create checks the options in
 * a fixed order: a disabled feed gives an empty provider; a home collection id gives a cached
 * collection feed; a publisher channel gives a social-profile feed; otherwise it gives a cached
 * BookmarksFeed. Every result gets a TtsLanguageApplier as its article listener before it is
 * stored and returned.
 */
public final class CurrentFeedHolder {

    public static final FeedFactory factory = new FeedFactory();

    /**
     * create also assigns currentFeed itself, so every later call replaces the shared feed, not
     * only this first one.
     */
    public static FeedProvider currentFeed = factory.create();

    public static final class FeedFactory {

        public final FeedProvider create() {
            Service service = androidx.recyclerview.widget.g_2.a();

            AppConfig config = PressReaderApp.getInstance().getAppConfiguration();

            Context context = PressReaderApp.getInstance().applicationContext;
            // Built before the branches so that the feed from any branch receives the same
            // listener.
            TtsLanguageApplier ttsLanguageApplier = new TtsLanguageApplier(context);
            // With the feed turned off the feed is empty, with or without a service.
            if (config.oemBuildParams.newsFeedApi == AppConfig.NewsFeedType.None) {
                currentFeed = new EmptyFeedProvider(service);
            } else if (config.oemBuildParams.homeCollectionId.length() > 0) {
                String channel = config.oemBuildParams.publisherChannel;
                String collectionId = config.oemBuildParams.homeCollectionId;
                String collectionName = config.oemBuildParams.homeCollectionName;
                Collection collection = new Collection();
                collection.collectionId = collectionId;
                collection.displayName = collectionName;
                FeedProvider bookmarksFeed = new BookmarksFeedProvider(service, channel, collection);
                // The cache key ends with the home collection id, so each configured collection is
                // cached under its own key.
                String key = android.support.v4.media.b_2.f("collectionz_").append(config.oemBuildParams.homeCollectionId).toString();
                currentFeed = new CachedSource<>(bookmarksFeed, key);
            } else if (config.oemBuildParams.publisherChannel.length() > 0) {
                String channel = config.oemBuildParams.publisherChannel;
                Profile profile = new Profile(channel, null);
                currentFeed = new SocialProfileSource(service, profile);
            } else {
                FeedProvider bookmarksFeed = new BookmarksFeed(service);
                // With no service, StringBuilder.append(null) adds the text "null", so all
                // service-less builds share one cache key.
                String key = android.support.v4.media.b_2.f("homefeed_")
                        .append(service != null ? Long.valueOf(service.timestamp) : null).toString();
                currentFeed = new CachedSource<>(bookmarksFeed, key);
            }
            // Attached after the branch, so it is registered on the wrapping provider where one is
            // used.
            currentFeed.addArticleListener(ttsLanguageApplier);
            return currentFeed;
        }
    }
}
