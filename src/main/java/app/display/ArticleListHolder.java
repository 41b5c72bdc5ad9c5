/*
 * Keeps its late-set value in a volatile field so a write on one thread is seen by readers on
 * others. The SearchConfig constructor fixes kind at 0 and stores the config; search then builds a
 * GET to catalog/interests with the query, offset and the config's page size, and maps the JSON
 * reply to a list of Interest.
 */
package app.display;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.catalog5.Interest;
import app.catalog6.SearchConfig;
import io.reactivex.Single;

/**
 * A holder of one value that is filled later (HotspotManager's Wi-Fi access point filter, an
 * app.filter.ArticleListData once known); kind is the holder's case number. Built with a
 * SearchConfig, it is InterestManager's interest search.
 */
public final class ArticleListHolder {
    public final int kind;
    public volatile Object data;

    public ArticleListHolder(int kind) {
        this.kind = kind;
    }

    public ArticleListHolder(SearchConfig config) {
        this(0);
        this.data = config;
    }

    public final Single search(Service service, String query, int start) {
        RestRequest restRequest = new RestRequest(service, "catalog/interests");
        restRequest.addQueryParameter("q", query);
        restRequest.addQueryParameter("offset", String.valueOf(start));
        // data must still hold the SearchConfig here; any other value makes this cast throw.
        restRequest.addQueryParameter("limit", String.valueOf(((SearchConfig) data).pageSize));
        return restRequest.get().map(json -> {
            List<Interest> interests = new ArrayList<>();
            // A reply that is not an object, or has no items array, yields an empty list rather
            // than an error.
            if (json.isJsonObject() && json.getAsJsonObject().has("items")) {
                for (JsonElement item : json.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject object = item.getAsJsonObject();
                    JsonElement imageId = object.get("imageId");
                    // id and name are read as required; a missing description and a missing or
                    // JSON-null imageId both become null.
                    interests.add(new Interest(object.get("id").getAsInt(), object.get("name").getAsString(),
                            object.has("description") ? object.get("description").getAsString() : null,
                            imageId == null || imageId.isJsonNull() ? null : imageId.getAsString()));
                }
            }
            return interests;
        });
    }
}
