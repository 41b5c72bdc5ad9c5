package app.catalogapi;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * The cids of a service's catalog publications, for one location or all of them.
 */
public final class CatalogFetcher {

    // The callers pass Kotlin's default-argument mask; the fetcher has no other argument.
    public CatalogFetcher(int defaults) {
    }

    public final Single<List<String>> fetch(Service service, String locationId) {
        RestRequest request = new RestRequest(service, "catalog/publications");
        request.addQueryParameter("locationId", locationId);
        return request.get().map(new Function<JsonElement, List<String>>() {
            @Override
            public List<String> apply(JsonElement json) {
                List<String> cids = new ArrayList<>();
                for (JsonElement item : json.getAsJsonObject().getAsJsonArray("items")) {
                    cids.add(item.getAsJsonObject().get("cid").getAsString());
                }
                return cids;
            }
        });
    }
}
