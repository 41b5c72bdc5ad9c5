package articles;

import com.google.gson.JsonElement;

import app.api.SortOrder;
import io.reactivex.Single;
import query.SearchParams;
import searchapi.SearchRequests;

/**
 * The article search request (its "Items" response), as SearchViewModel names it.
 */
public final class ResultKt {

    public static Single<JsonElement> searchArticles(SearchParams params, int limit, int continuationToken, SortOrder sorting) {
        return SearchRequests.searchArticles(params, limit, continuationToken, sorting);
    }
}
