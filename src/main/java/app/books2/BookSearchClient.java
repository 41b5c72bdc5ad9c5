/*
 * Builds book catalog REST calls as RxJava Singles. Search, continuation paging and single-book
 * lookup each create a RestRequest against the catalog base URL and the repository's default
 * service. Each then maps the response through an object built from this client and a number. When
 * there is no default service, both search paths return a Single of an empty BookPagedResult and
 * make no request. parseBookPagedResult turns a JSON object into a result through the Moshi
 * adapter.
 */
package app.books2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesCategory;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesLanguage;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesRequest;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchContinuationRequestBody;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchContributorRequest;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchRequestBody;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.connection.ServiceRepository;
import app.connection.SwitchMapper;
import app.dispatch.TaskDispatcher;
import app.drm.MoshiProvider;
import app.feed.FeedSection;
import app.issue2.TaskCallback;
import app.resources.OnlineViewResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.internal.operators.single.SingleMap;

import jp.i_2;

import io.reactivex.Single;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class BookSearchClient {
    public final ServiceRepository serviceManager;
    public final Gson gson;

    public BookSearchClient(ServiceRepository serviceManager) {
        i_2.f(serviceManager, "serviceManager");
        this.serviceManager = serviceManager;
        // serializeNulls makes every null field of a request body appear in the JSON as null
        // instead of being left out.
        this.gson = new GsonBuilder().serializeNulls().create();
    }

    // Applies the default arguments selected by the bit mask.
    public static Single searchWithDefaults(BookSearchClient client, int pageSize, String query, int mask) {
        // The value 2 bit replaces query with null and the 0x40 bit replaces feedSections with an
        // empty list. No other bit is read, and the category, publisher, subject and contributor
        // filters are always null. For example, mask 0x7c has 0x40 set and 2 clear, so the query
        // is kept and the section list is empty.
        return client.search(pageSize, (mask & 2) != 0 ? null : query, null, null, null, null,
            (mask & 0x40) != 0 ? EmptyList.INSTANCE : null);
    }

    public final Single<BookPagedResult> search(int pageSize, String query) {
        return searchWithDefaults(this, pageSize, query, 0x7c);
    }

    /**
     * Mask 0x7e also sets the value 2 bit, so this search sends no query text, only the page size
     * and an empty section list.
     */
    public final Single<BookPagedResult> search(int pageSize) {
        return searchWithDefaults(this, pageSize, null, 0x7e);
    }

    public final Single<Book> getBook(String id) {
        i_2.f(id, "id");
        // The id is appended to the path unchanged, so id "42" gives "v1/books/42".
        Single fetchSingle = new RestRequest(getBaseUrl(), serviceManager.getDefaultService(), "v1/books/" + id).get();
        SwitchMapper mapper = new SwitchMapper(this, 4);
        return new SingleMap(fetchSingle, mapper);
    }

    public final Single<BookPagedResult> searchContinuation(int pageSize, String continuationToken) {
        BookPagedResult bookPagedResult;
        i_2.f(continuationToken, "continuationToken");
        // With no default service there is nowhere to send the request, so the caller gets an
        // empty page at once.
        if (serviceManager.getDefaultService() == null) {
            bookPagedResult = new BookPagedResult();
            return Single.just(bookPagedResult);
        }
        BookSearchContinuationRequestBody requestBody =
            new BookSearchContinuationRequestBody(continuationToken, pageSize);
        RestRequest restRequest = new RestRequest(getBaseUrl(), serviceManager.getDefaultService(), "v1/books/search/continue");
        String json = gson.toJson(requestBody);
        restRequest.body = json;
        Single postSingle = restRequest.post();
        TaskCallback completionCallback = new TaskCallback(this, 4);
        return new SingleMap(postSingle, completionCallback);
    }

    public final Single<BookPagedResult> search(int pageSize, String query, List<Integer> categoryIds,
                                             List<Integer> publisherIds, List<String> subjects,
                                             List<Pair<Integer, String>> contributors, List<? extends FeedSection> feedSections) {
        ArrayList arrayList;
        i_2.f(feedSections, "flag");
        if (serviceManager.getDefaultService() == null) {
            return Single.just(new BookPagedResult());
        }
        // Each pair becomes a request entry built from its int id and its string. A null list
        // stays null and, through serializeNulls, is sent as a JSON null rather than an empty
        // array.
        if (contributors != null) {
            arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(contributors, 10));
            Iterator<Pair<Integer, String>> iterator = contributors.iterator();
            while (iterator.hasNext()) {
                Pair needed = iterator.next();
                arrayList.add(new BookSearchContributorRequest(((Number) needed.getFirst()).intValue(), (String) needed.getSecond()));
            }
        } else {
            arrayList = null;
        }
        // Only one category id feeds the aggregates request, the first in the list; a
        // null list gives no category there.
        Integer categoryId = categoryIds != null ? CollectionsKt.firstOrNull(categoryIds) : null;
        // Language and category aggregates use the same "alpha" and true settings; only the
        // category one carries the chosen id.
        BookSearchAggregatesRequest aggregatesRequest = new BookSearchAggregatesRequest(
            new BookSearchAggregatesLanguage(null, "alpha", true),
            new BookSearchAggregatesCategory(null, "alpha", true, categoryId));
        BookSearchRequestBody requestBody = new BookSearchRequestBody(query, subjects, categoryIds,
            publisherIds, arrayList, null, pageSize, feedSections, null, aggregatesRequest);
        RestRequest restRequest = new RestRequest(getBaseUrl(), serviceManager.getDefaultService(), "v1/books/search");
        String json = gson.toJson(requestBody);
        restRequest.body = json;
        Single postRequest = restRequest.post();
        TaskDispatcher dispatcher = new TaskDispatcher(this, 2);
        return new SingleMap(postRequest, dispatcher);
    }

    public final BookPagedResult parseBookPagedResult(JsonElement json) throws IOException {
        // A non-object element, such as an array or JSON null, gives an empty result without
        // parsing. An object is turned back into text for the Moshi adapter, and any IOException
        // from fromJson reaches the caller.
        return json.isJsonObject() ? MoshiProvider.moshi.adapter(BookPagedResult.class).fromJson(json.toString()) : new BookPagedResult();
    }

    public final String getBaseUrl() {
        // Only the first entry of the catalog service list counts; if it gives null, the base URL
        // is the empty string.
        String baseUrl = OnlineViewResource.sBookCatalogServices.firstMessage();
        return baseUrl != null ? baseUrl : "";
    }
}
