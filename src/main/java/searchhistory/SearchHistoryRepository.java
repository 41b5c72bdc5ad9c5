package searchhistory;

import app.api.SearchApi;
import io.reactivex.Completable;

/**
 * The search history kept on the server, by search area (the history list reads area 4 with
 * SearchApi.getHistory).
 */
public final class SearchHistoryRepository {

    public static Completable clear(int searchArea) {
        return SearchApi.removeHistory(searchArea);
    }
}
