package searchapi;

import androidx.recyclerview.widget.g_2;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import java.util.Map;

import app.api.SortOrder;
import io.reactivex.Single;
import query.SearchParams;

/**
 * The article search of the current service, a page of `limit` rows from `offset`; the response
 * holds its articles under "Items".
 */
public final class SearchRequests {

    public static Single<JsonElement> searchArticles(SearchParams params, int limit, int offset, SortOrder sorting) {
        RestRequest request = new RestRequest(g_2.a(), "articles/Search");
        request.addQueryParameter("Query", params.getText());
        for (Map.Entry<String, String> filter : params.data.entrySet()) {
            request.addQueryParameter(filter.getKey(), filter.getValue());
        }
        request.addQueryParameter("SortOrder", sorting.name());
        request.addQueryParameter("Offset", String.valueOf(offset));
        request.addQueryParameter("Limit", String.valueOf(limit));
        return request.get();
    }
}
