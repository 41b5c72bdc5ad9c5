/*
 * Keeps a user's article collections in sync with the server, or in a private JSON file named
 * collections_cache when offline. Online calls go through CollectionApi and RestRequest. Offline,
 * collection changes are queued as offline actions through saveOfflineAction, and reads come from
 * the cache file. updateCachedCollection, getCollections and saveCache all share that same file,
 * which updateCachedCollection overwrites after editing a matching entry in place.
 */
package app.offline;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import app.api.CollectionApi;
import bus.EventBus;
import app.connection.NetworkUtils;
import app.db.offline.OfflineActionDbAdapter;
import app.di3.PressReaderApp;
import app.dispatch2.SingletonFunctions;
import app.event.ServicePair;
import app.flow.ReactiveHandler;
import app.io.FileIO;
import app.issue2.Article;
import app.json.JsonUtils;
import app.sync.actions.OfflineAction;
import app.sync.actions.SetArticleCollections;
import homefeed.PreloadTask;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class CollectionCache {
    public CollectionCache() {
        // Listens for service changes and reacts on the io scheduler for the lifetime of
        // this instance.
        EventBus.INSTANCE.listen(ServicePair.class).filter(SingletonFunctions.articleFlagReader).observeOn(Schedulers.io())
                .subscribe(new com.appboy.ui.inappmessage.a_2(this, 11));
    }

    // true if the file exists and is younger than maxAge (0 = no limit); an expired file is deleted
    public static boolean isCacheFresh(String fileName, long maxAge) {
        File fileStreamPath = PressReaderApp.getInstance().applicationContext.getFileStreamPath(fileName);
        if (!fileStreamPath.exists()) {
            return false;
        }
        // Both times are in milliseconds. For example, a file modified at t with maxAge 60000
        // counts as fresh until t+60000.
        if (maxAge == 0 || fileStreamPath.lastModified() + maxAge > new Date().getTime()) {
            return true;
        }
        fileStreamPath.delete();
        return false;
    }

    /**
     * Online, an empty set calls CollectionApi.fetchArticleCollections, and a non-empty set PUTs
     * the ids. Offline, a SetArticleCollections action is queued, and the Completable drops the
     * returned action id.
     */
    public final Completable setArticleCollections(Service service, Article article, Set<Collection> set) {
        if (NetworkUtils.isConnected()) {
            String articleId = article.getRootDisplayName();
            Set<String> collectionIds = Collection.collectIds(set);
            Completable completable;
            if (collectionIds.isEmpty()) {
                completable = CollectionApi.fetchArticleCollections(service, articleId);
            } else {
                RestRequest restRequest = new RestRequest(service, String.format("v1/articles/%s/collections/", articleId));
                restRequest.body = CollectionApi.buildCollectionsBody(collectionIds).toString();
                Single single = restRequest.put();
                completable = new CompletableFromSingle<>(single);
            }
            return completable;
        }
        Single<Long> single = saveOfflineAction(service, new SetArticleCollections(article.getRootDisplayName(), set));
        return new CompletableFromSingle<>(single);
    }

    /**
     * Reads and parses the whole cache file on each call; openFileInput throws if the file does
     * not exist. The cache is written back only when a matching entry is found, and the parsed
     * array is returned either way.
     */
    public final JsonArray updateCachedCollection(Collection collection, BiConsumer<JsonArray, JsonElement> updater) throws Exception {
        JsonArray asJsonArray = new JsonParser()
                .parse(FileIO.readStream(PressReaderApp.getInstance().applicationContext.openFileInput("collections_cache")).toString())
                .getAsJsonArray();
        // collections created offline have no server id yet and are matched by their offline id
        boolean noCollectionId = TextUtils.isEmpty(collection.collectionId);
        int i = 0;
        JsonElement element;
        while (true) {
            if (i >= asJsonArray.size()) {
                element = null;
                break;
            }
            element = asJsonArray.get(i);
            // When collectionId is empty, offlineId is unboxed, so it must be non-null; otherwise
            // entries are matched by their "id" string.
            if (noCollectionId ? collection.offlineId.longValue() == JsonUtils.getLong(element.getAsJsonObject(), "offline_id")
                    : collection.collectionId.equals(JsonUtils.getString(element.getAsJsonObject(), "id"))) {
                break;
            }
            i++;
        }
        if (element != null) {
            updater.accept(asJsonArray, element);
            saveCache(asJsonArray);
        }
        return asJsonArray;
    }

    public final Single<JsonElement> getCollections(Service service) {
        if (NetworkUtils.isConnected()) {
            // Online results go through ReactiveHandler, built with this cache and the mode value
            // 6, after each successful fetch.
            return CollectionApi.fetchCollections(service).doAfterSuccess(new ReactiveHandler(this, 6));
        }
        // A maxAge of 0 means any existing cache file is used, however old.
        if (isCacheFresh("collections_cache", 0L)) {
            return Single.fromCallable(new com.appboy.j_2("collections_cache", 9));
        }
        // With no connection and no cache file, the result is an empty JSON array, not an error.
        return Single.just(new JsonUtils.ArrayHolder(new ArrayList<>()).array);
    }

    public final void writeCacheFile(JsonElement jsonElement, String fileName) throws IOException {
        // Mode 0 opens the file private to the app and replaces its previous contents; the bytes
        // use the platform default charset.
        FileOutputStream fileOutputStream = PressReaderApp.getInstance().applicationContext.openFileOutput(fileName, 0);
        fileOutputStream.write(jsonElement.toString().getBytes());
        fileOutputStream.close();
    }

    /**
     * The lookup for an existing row runs right away, on the calling thread. The PreloadTask only
     * runs when the Single is subscribed to, and it receives a null actionId when no row or no
     * action_id column is found.
     */
    public final Single<Long> saveOfflineAction(Service service, OfflineAction offlineAction) {
        Cursor cursor = OfflineActionDbAdapter.queryAction(service, offlineAction);
        Long actionId = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("action_id");
                if (columnIndex >= 0) {
                    actionId = cursor.getLong(columnIndex);
                }
            }
            cursor.close();
        }
        PreloadTask callable = new PreloadTask(actionId, service, offlineAction, 1);
        return new SingleFromCallable<>(callable);
    }

    public final Single<JsonElement> getArticleCollections(Service service, String articleId) {
        // Uses the same URL that setArticleCollections PUTs to.
        return new RestRequest(service, String.format("v1/articles/%s/collections/", articleId)).get();
    }

    public final void saveCache(JsonElement jsonElement) throws IOException {
        writeCacheFile(jsonElement, "collections_cache");
    }
}
