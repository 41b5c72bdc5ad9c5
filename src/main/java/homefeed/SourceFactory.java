/*
 * Builds the read-later feed: a bookmarks provider for a "readlater" Collection, wrapped in a
 * CachedSource whose collection id comes from the user id, with a TtsLanguageApplier listening to
 * its articles. The collection id becomes the collection_id column of the cached article rows.
 */
package homefeed;

import android.content.Context;

import app.di3.PressReaderApp;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.model.UserInfo;

public final class SourceFactory {
    public static final Creator creator = new Creator();

    public static final class Creator {
        /**
         * Each call builds a new provider, cache wrapper and applier; nothing is reused between
         * calls.
         */
        public final FeedProvider create() {
            Service service = androidx.recyclerview.widget.g_2.a();
            Service service2 = androidx.recyclerview.widget.g_2.a();
            UserInfo userInfo;
            String userId;
            // With no service or no user info, userId stays null and still goes into both the
            // provider and the cache key.
            if (service2 != null && (userInfo = service2.userInfo) != null) {
                userId = userInfo.userId;
            } else {
                userId = null;
            }
            Context context = PressReaderApp.getInstance().applicationContext;
            TtsLanguageApplier ttsLanguageApplier = new TtsLanguageApplier(context);
            ttsLanguageApplier.stripSpeechData = true;
            Collection collection = new Collection();
            collection.collectionId = "readlater";
            collection.displayName = "Read later";
            collection.type = 1;
            BookmarksFeedProvider bookmarksDataProvider = new BookmarksFeedProvider(service, userId, collection);
            String cacheFileName = android.support.v4.media.a_2.f("collection_", userId);
            FeedProvider cachedSource = new CachedSource<>(bookmarksDataProvider, cacheFileName);
            cachedSource.addArticleListener(ttsLanguageApplier);
            return cachedSource;
        }
    }
}
