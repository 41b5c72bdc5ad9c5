/*
 * Static REST helpers for collections. They delete an article's collection links, load the
 * collection list and a user's collections as JSON, and build the body that assigns a set of
 * collection ids. Both loaders replace errors with a fallback value instead of failing.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CatalogMapper;
import com.evsanor.pressreader.android.core.net.RestRequest;
import accounts.RunnableDispatcher;
import android.support.v4.media.b_2;
import io.reactivex.internal.operators.single.SingleOnErrorReturn;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

public final class CollectionApi {
    public static Completable fetchArticleCollections(Service service, String articleId) {
        // The DELETE becomes a Completable, and the dispatcher built with the article id runs only
        // when that completes without error.
        return Completable.fromSingle((new RestRequest(service, String.format("v1/articles/%s/collections/", articleId))).delete()).doOnComplete(new RunnableDispatcher(articleId, 3));
    }

    public static Single<JsonElement> fetchCollections(Service service) {
        return (new RestRequest(service, "collections/")).get().map(app.catalog.ResponseMapper.extractItems).onErrorReturn(app.catalog.ResponseMapper.nullJson);
    }

    public static Single fetchUserCollections(Service service, String id
    ) {
        // The user id is URL-encoded with the platform default charset before it enters the path.
        RestRequest request = new RestRequest(service, b_2.f("user/").append(URLEncoder.encode(id)).append("/collections").toString());
        // The only request in this class that is marked authenticated.
        request.authenticated = true;
        Single collections = request.get();
        app.event.ResponseMapper mapper = app.event.ResponseMapper.MAP_ITEMS;

        SingleMap mappedCollections = new SingleMap<>(collections, mapper);
        CatalogMapper emptyOnError = CatalogMapper.EMPTY_ON_ERROR;

        // On error the EMPTY_ON_ERROR function supplies the result, so this Single does not fail.
        return new SingleOnErrorReturn<>(mappedCollections, emptyOnError, null);
    }

    public static JsonObject buildCollectionsBody(Set<String> collections) {
        JsonObject body = new JsonObject();
        // Both branches add a collections array, so an empty set still sends {"collections":[]}.
        // The set {a,b} gives {"collections":[{"id":"a"},{"id":"b"}]}, in set iteration order.
        if (collections.size() > 0) {
            JsonArray array = new JsonArray();
            Iterator<String> iterator = collections.iterator();
            while (iterator.hasNext()) {
                JsonObject object = new JsonObject();
                object.addProperty("id", iterator.next());
                array.add(object);
            }
            body.add("collections", array);
        } else {
            body.add("collections", new JsonArray());
        }
        return body;
    }
}
