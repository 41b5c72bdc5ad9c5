/*
 * Static REST calls on page sets. They replace a page set's collections, create a page set from an
 * issue and a set of pages, read a page set or its direct link, and load collections for many page
 * sets at once.
 */
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CatalogMapper;
import com.evsanor.pressreader.android.core.net.RestRequest;
import app.discussion.Category;
import com.appboy.ui.inappmessage.a_2;
import app.json.JsonUtils;
import io.reactivex.internal.operators.single.SingleZipIterable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PageSetApi {
    public static Single<JsonElement> postCollectionsUpdate(String from, Service service, JsonObject object) {
        RestRequest request = new RestRequest(service, String.format("v1/pagesets/%s/collections/", from));
        request.body = object.toString();
        return request.put();
    }

    public static Single<String> sendPageSelection(Service service, String id, Set<Integer> item
    ) {
        RestRequest request = new RestRequest(service, "v1/pagesets/");
        JsonUtils.JsonBuilder jsonBuilder = new JsonUtils.JsonBuilder();
        // The body holds the issue id and the pages converted by JsonUtils.toJsonArray; the POST
        // result is mapped through CatalogMapper.ID_STRING.
        jsonBuilder.object.addProperty("issue", id);
        jsonBuilder.object.add("pages", JsonUtils.toJsonArray(item));
        request.setBody(jsonBuilder.object);
        return request.post().map(CatalogMapper.ID_STRING);
    }

    public static Single<JsonElement> fetchDirectLink(String id, Service service) {
        return new RestRequest(service, String.format("v1/pagesets/%s/directlink/", id)).get();
    }

    public static Single<JsonElement> fetchPageSet(Service service, String id) {
        return new RestRequest(service, String.format("v1/pagesets/%s", id)).get();
    }

    public static Single<HashMap<String, Set<Category>>> fetchCollectionsForPageSets(Service service,
                                                                                       Set<String> ids) {
        // An empty set returns an empty map at once, without any request.
        if (ids.isEmpty()) {
            return Single.just(new HashMap<>());
        } else {
            // LinkedHashSet keeps the requests in ids' iteration order.
            Set requests = new LinkedHashSet(ids.size());
            for (String ref : ids) {
                requests.add(new RestRequest(service, String.format("v1/pagesets/%s/collections/", ref)).get());
            }

            // The zip combines results only after every request succeeds, and any single failure
            // fails the whole Single.
            return new SingleZipIterable<>(requests, new a_2(ids, 2));
        }
    }
}
