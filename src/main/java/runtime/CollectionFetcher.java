/*
 * Makes one GET to the service's collections endpoint, filtered by newspaper, and maps the JSON in
 * two steps.
 */
package runtime;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.discussion.CollectionList;
import app.mapper.JsonMapper;
import io.reactivex.Single;

/**
 * The collections of one newspaper, as the list the collections screen shows.
 */
public final class CollectionFetcher {

    public static Single<CollectionList> fetch(Service service, String newspaperId) {
        RestRequest request = new RestRequest(service, "collections/");
        request.addQueryParameter("newspaperId", newspaperId);
        // MAP_ITEMS runs first, then followListMapper turns its output into a CollectionList; both
        // run only after the request succeeds.
        return request.get().map(app.event.ResponseMapper.MAP_ITEMS).map(JsonMapper.followListMapper);
    }
}
