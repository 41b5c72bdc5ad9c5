/*
 * One RxJava Function class whose behavior is set by the integer kind fixed at construction. Each
 * public constant is a preset kind, and apply switches on that kind to cast its input and return a
 * mapped value. The kinds wrap a profile in a tracker, parse the first article of a JSON response,
 * turn an error into an empty JSON array, read an id string, stream a list, choose a purchase
 * state from book prices, parse a collection list, load a masthead, or sort. Kind 8, and any value
 * outside 0 to 7, takes the sort branch.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.article.parser.ArticleParser;
import app.library.purchase.PurchaseState;
import app.collections3.CollectionLoader;
import connection.MastheadLoader;
import app.discussion.CollectionList;

import io.reactivex.functions.Function;

import io.reactivex.Observable;
import io.reactivex.Single;

public final class CatalogMapper implements Function {

    public static final CatalogMapper CREATE_TRACKER = new CatalogMapper(0);
    public static final CatalogMapper FIRST_ARTICLE = new CatalogMapper(1);
    public static final CatalogMapper EMPTY_ON_ERROR = new CatalogMapper(2);
    public static final CatalogMapper ID_STRING = new CatalogMapper(3);
    public static final CatalogMapper ACTIVE_BOOKS = new CatalogMapper(4);
    public static final CatalogMapper FIRST_AVAILABLE_BOOK = new CatalogMapper(5);
    public static final CatalogMapper JSON_ARRAY = new CatalogMapper(6);
    public static final CatalogMapper MASTHEAD_URL = new CatalogMapper(7);
    public static final CatalogMapper SORT_BY_TITLE = new CatalogMapper(8);

    /**
     * Picks the branch in apply. Every value other than 0 to 7 falls through to the default sort
     * branch.
     */
    public final int kind;

    public CatalogMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object t) {
        switch (kind) {
            case 0: {
                AnalyticProfile profile = (AnalyticProfile) t;
                return new ProfileTracker(profile);
            }
            case 1: {
                JsonElement json = (JsonElement) t;
                // Throws if the object has no Articles array or the array is empty, because get(0)
                // on an empty Gson JsonArray throws.
                JsonObject issueJson = json.getAsJsonObject().getAsJsonArray("Articles").get(0).getAsJsonObject();
                return ArticleParser.parseArticle(issueJson);
            }
            case 2: {
                // The error is ignored and an empty array is returned instead, so downstream code
                // sees a failed load as an empty list.
                Throwable error = (Throwable) t;
                return new JsonArray();
            }
            case 3: {
                JsonElement json = (JsonElement) t;
                // Expects a JSON object with an id member. A missing member makes get return null,
                // and getAsString then fails.
                return json.getAsJsonObject().get("id").getAsString();
            }
            case 4: {
                List<BookPurchaseProduct> activeBooksProducts = (List<BookPurchaseProduct>) t;
                // Emits one item per product. An empty list completes without emitting anything.
                return Observable.fromIterable(activeBooksProducts);
            }
            case 5: {
                List<BookPurchaseProduct> products = (List<BookPurchaseProduct>) t;

                Iterator<BookPurchaseProduct> iterator = products.iterator();

                BookPurchaseProduct firstBook = null;

                // First product with a zero price
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    BookPurchaseProduct book = iterator.next();

                    // Uses an exact float comparison, so only a price of exactly 0.0 matches. For
                    // example, prices [2.99, 0.0, 0.0] select the second product and stop there.
                    if (book.price == 0.0F) {
                        firstBook = book;
                        break;
                    }
                }

                Single<PurchaseState> fetchPurchaseState;

                // With no zero-priced product, including an empty list, the result is the shared
                // ready state rather than a purchase state for a product.
                if (firstBook != null) {
                    fetchPurchaseState = Single.just(new PurchaseState.PurchaseProductState(firstBook));
                } else {
                    fetchPurchaseState = Single.just(PurchaseState.ReadyState.INSTANCE);
                }

                return fetchPurchaseState;
            }
            case 6: {
                JsonElement it = (JsonElement) t;

                return CollectionList.parseList(it.getAsJsonArray());
            }
            case 7: {
                return MastheadLoader.load((MastheadInfo) t);
            }
            default: {
                // Reached by kind 8 and by any unknown kind.
                return sortCollection((List) t);
            }
        }
    }

    private List sortCollection(List collection) {
        // Sorts a new copy, so the caller's list keeps its order and does not need to be mutable.
        List sorted = new ArrayList<>(collection);
        Collections.sort(sorted, new CollectionLoader.CollectionComparator());
        return sorted;
    }
}
