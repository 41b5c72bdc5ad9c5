/*
 * Holds the query, page index and interest lists for an interest search. fetchInterests turns the
 * current query and page into a Single of results through an ArticleListHolder built with a page
 * size of 150. An empty query short-circuits to an empty list, so callers must set query before
 * fetching. addNewInterests merges a result page into an existing list, skipping entries already
 * present.
 */
package app.books;

import com.evsanor.pressreader.android.core.Service;

import app.callbacks.MultiplexFunction;
import app.catalog5.Interest;
import app.catalog6.SearchConfig;
import app.display.ArticleListHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Single;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class InterestManager {

    public final ArticleListHolder interestsRepository;

    public final ArrayList pendingInterests;
    public final ArrayList selectedInterests;
    public final int pageSize = 150;
    public final ArrayList recentInterests;

    public final Service service;
    public String query = "";

    /**
     * Starts at 0 and is passed unchanged to the repository search; nothing in this class advances
     * it.
     */
    public int pageIndex;

    public InterestManager(Service service) {
        this.service = service;
        // The repository's search config takes the same 150 limit as pageSize.
        this.interestsRepository  = new ArticleListHolder(new SearchConfig(pageSize));
        this.pendingInterests = new ArrayList();
        this.selectedInterests = new ArrayList();
        new ArrayList();
        this.recentInterests = new ArrayList();
    }

    // Appends the interests that are not present yet and returns how many were added.
    public final int addNewInterests(List<Interest> interests, List<Interest> newInterests) {
        jp.i_2.f(interests, "interests");
        jp.i_2.f(newInterests, "newInterests");
        int addedCount = 0;
        ArrayList destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(newInterests, 10));
        Iterator<Interest> iterator = newInterests.iterator();

        while(iterator.hasNext()) {
            Interest item = iterator.next();
            if (!interests.contains(item)) {
                interests.add(item);
                ++addedCount;
            }

            destination.add(Unit.INSTANCE);
        }

        return addedCount;
    }

    /**
     * Synchronized, so query and pageIndex are read under one lock; the search result is mapped
     * through MultiplexFunction built with this manager and 4.
     */
    public final synchronized Single<List<Interest>> fetchInterests() {
        if ((query.length() == 0)) {
            return Single.just(EmptyList.INSTANCE);
        }

        return interestsRepository.search(service, query, pageIndex)
                .map(new MultiplexFunction(this, 4));
    }
}
