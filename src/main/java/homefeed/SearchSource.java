/*
 * Feed source for article search results. load asks the search API for a page of 20 sorted by
 * relevance when both the network and the primary search endpoint are available, and otherwise
 * falls back to a Callable bound to this. parseItems then turns the hits into feed items by
 * fetching the full articles they name. reset clears page and hasMoreData, so hasMore reports
 * false until they are set again.
 */
package homefeed;

import app.api.ResponseMapper;
import app.api.SortOrder;

import app.di3.PressReaderApp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.connection.NetworkUtils;

import app.dispatch.EventDispatcher;

import app.feed2.FeedItem;


import java.util.HashMap;
import java.util.HashSet;
import java.util.List;


import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;


import searchapi.SearchRequests;

public final class SearchSource extends FeedProvider {
    public int page;
    public boolean hasMoreData;
    public final query.SearchParams searchParams;

    public SearchSource(Service service, query.SearchParams searchParams) {
        super(service);
        this.searchParams = searchParams;
    }

    @Override
    public final Single<List<FeedItem>> parseItems(JsonArray jsonArray, HashMap<String, String> hashMap) {
        // A set, so hits that name the same RegionId are requested only once, and their order is
        // not kept.
        HashSet<String> hashSet = new HashSet<>();
        for (JsonElement element : jsonArray) {
            JsonObject asJsonObject = element.getAsJsonObject();
            // Hits without a RegionId are neither rewritten nor requested.
            if (asJsonObject.get("RegionId") != null && !asJsonObject.get("RegionId").isJsonNull()) {
                String asString = asJsonObject.get("RegionId").getAsString();
                // The hit JSON is edited in place: RegionId is copied into Id, and Type is set to
                // 1.
                asJsonObject.addProperty("Id", asString);
                asJsonObject.addProperty("Type", Integer.valueOf(1));
                hashSet.add(asString);
            }
        }
        // Article parsing moves to the computation scheduler before mapToItems builds the items.
        return mapToItems(requestArticles(hashSet, hashMap).observeOn(Schedulers.computation()).map(ResponseMapper.articlesArrayMapper));
    }

    @Override
    public final Observable<List<FeedItem>> load() {
        if (NetworkUtils.isConnected() && PressReaderApp.getInstance().getSearch().isPrimaryReachable()) {
            query.SearchParams searchParams = this.searchParams;
            int i = this.page;
            // page is passed as it stands; this method does not advance it.
            Single u = SearchRequests.searchArticles(searchParams, 20, i, SortOrder.Relevance).observeOn(Schedulers.computation());
            EventDispatcher eventDispatcher = new EventDispatcher(this, 11);
            return u.flatMapObservable(eventDispatcher);
        }
        com.appboy.i_2 emptyCallable = new com.appboy.i_2(this, 5);
        return Observable.fromCallable(emptyCallable);
    }

    @Override
    public final void reset() {
        this.hasMoreData = false;
        this.page = 0;
    }

    @Override
    public final HashMap<String, String> getQueryParams() {
        // Each call returns a new map with the fixed socialInfoArticles and comment entries.
        return new SearchParams();
    }

    @Override
    public final String getFeedName() {
        return "search";
    }

    @Override
    public final boolean hasMore() {
        return this.hasMoreData;
    }

    public static final class SearchParams extends HashMap<String, String> {
        public SearchParams() {
            put("socialInfoArticles", "");
            put("comment", "LatestByAll");
        }
    }
}
