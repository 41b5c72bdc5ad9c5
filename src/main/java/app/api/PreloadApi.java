/*
 * Wraps the home-feed REST calls and a preload fetch. getHomeFeed and setHomeFeedToken build
 * requests on g_2.a(). getPreloadedFeed talks to a given service, keeps results in
 * ResponseCache.signals keyed by request URL, and runs its cache check and fetch under the shared
 * lock.
 */
package app.api;

import androidx.recyclerview.widget.g_2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import app.cache.ResponseCache;

import java.util.Date;

import logging.Logger;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class PreloadApi {

    /**
     * Only one thread at a time can check and fill the preload cache, for any key.
     */
    final public static Object lock = new Object();

    public static Single<JsonElement> getHomeFeed(int type, String requestToken, String firstArticleId, int count, boolean isTest) {
        final RestRequest rs = new RestRequest(g_2.a(), "v1/homefeed/items");
        rs.addQueryParameter("direction", String.valueOf(type));
        rs.addQueryParameter("token", requestToken);
        rs.addQueryParameter("limit", String.valueOf(count));
        // isTest is sent under the name include, as true or false.
        rs.addQueryParameter("include", Boolean.toString(isTest));
        rs.addQueryParameter("injectArticleId", firstArticleId);
        rs.addQueryParameter("articleFields", Integer.toString(3439));
        return rs.get();
    }

    public static JsonElement getPreloadedFeed(boolean fromCache, Service service) {
        JsonElement data = null;

        // A null or offline service gets null without any request.
        if (service != null && !service.offline) {
            final RestRequest request = new RestRequest(service, "preload");
            String key = null;
            // The cache key is the URL, with the body's hash code appended when a body is set.
            if (request.body == null) {
                key = request.buildUrl();
            } else {
                key = request.buildUrl() + request.body.hashCode();
            }

            if (key != null) {
                synchronized (lock) {
                    // The cache is read only when fromCache is false. With fromCache true, any
                    // stored entry is skipped and a fresh GET is made.
                    if (!fromCache) {
                        data = (JsonElement) ResponseCache.signals.get(key);
                    }

                    if (data == null) {
                        try {
                            // Blocks while still holding the lock until the GET finishes. A
                            // failure is reported and leaves data null, so the method returns null
                            // and caches nothing.
                            data = (JsonElement) request.get().blockingGet();
                        } catch (Throwable e) {
                            Logger.report(e);
                        }
                        if (data != null) {
                            // cached for 15 minutes
                            ResponseCache.signals.put(key, new Date().getTime() + 15 * 60 * 1000, data);
                        }
                    }
                }
            }
        }
        return data;
    }

    public static Completable setHomeFeedToken(final String token) {
        final JsonObject body = new JsonObject();
        body.addProperty("token", token);

        final RestRequest rs = new RestRequest(g_2.a(), "v1/homefeed/token");
        rs.body = body.toString();

        final Single response = rs.put();
        return new CompletableFromSingle<>(response);
    }
}
