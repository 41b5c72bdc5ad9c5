/*
 * A single RxJava Function whose behaviour is picked by the kind given at construction, with
 * shared static instances exposing each kind for map, flatMap or error-recovery operators. Some
 * kinds turn a JSON response into lists of model objects, others replace an error with an empty
 * value or a fallback Single, and the last one starts a file-upload flow that returns a Single.
 * Each kind casts its input unchecked, so an instance must only be attached where its input is a
 * Maybe, List, Throwable, JsonElement, License or File, as that kind expects.
 */
package app.api;

import androidx.activity.k_2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.exception.BookDownloadingLimitException;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.exception.JsonException;

import app.di3.PressReaderApp;
import app.issue.BookLicenseController;
import app.callbacks.ErrorConsumer;
import app.discussion.IssueClip;
import results.UploadResult;
import search2.HistoryItem;
import search2.SearchAdapter2;
import app.connection.Maybe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleMap;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import io.reactivex.internal.operators.completable.CompletableEmpty;

// HTTP response mappers
public final class ResponseMapper implements Function {

    public static final ResponseMapper emptyResultMapper = new ResponseMapper(0);
    public static final ResponseMapper listMapper = new ResponseMapper(1);
    public static final ResponseMapper emptyJsonArrayMapper = new ResponseMapper(2);
    public static final ResponseMapper elementListMapper = new ResponseMapper(3);
    public static final ResponseMapper pageSetListMapper = new ResponseMapper(4);
    public static final ResponseMapper cidListMapper = new ResponseMapper(5);
    public static final ResponseMapper bookFallbackMapper = new ResponseMapper(6);
    public static final ResponseMapper downloadLimitMapper = new ResponseMapper(7);
    public static final ResponseMapper licenseMapper = new ResponseMapper(8);
    public static final ResponseMapper articlesArrayMapper = new ResponseMapper(9);
    public static final ResponseMapper emptyListMapper = new ResponseMapper(10);
    public static final ResponseMapper fileUploadMapper = new ResponseMapper(11);

    /**
     * Set once in the constructor; values 0 to 10 select their own case, and any other value,
     * including 11, falls through to the file-upload case.
     */
    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object x) throws IOException {
        switch (kind) {
            // Ignores the response and returns an already-completed Completable, for places where
            // only the request's success matters.
            case 0: {
                Maybe response = (Maybe) x;
                return CompletableEmpty.INSTANCE;
            }
            case 1: {
                // Emits each element of the list in order; an empty list completes without
                // emitting anything.
                List list = (List) x;
                jp.i_2.f(list, "it");
                return Observable.fromIterable(list);
            }
            case 2: {
                // Replaces any error with an empty JsonArray, so the chain continues as if the
                // server had returned no items.
                Throwable e = (Throwable) x;
                return new JsonArray();
            }
            case 3: {
                // Reads a JSON array of strings into HistoryItems, e.g. ["news","sport"] yields
                // two items with those keywords in that order. A null input gives an empty list,
                // while Gson's getAsJsonArray throws when the element is not an array.
                JsonElement jsonValue = (JsonElement) x;
                Object result;
                if (jsonValue == null) {
                    result = new ArrayList<>();
                } else {
                    JsonArray array = jsonValue.getAsJsonArray();
                    if (array == null) {
                        result = new ArrayList<>();
                    } else {
                        ArrayList<HistoryItem> list = new ArrayList<>(array.size());

                        for (int i = 0; i < array.size(); i++) {
                            JsonElement item = array.get(i);
                            String keyword = item.getAsString();
                            list.add(new HistoryItem(keyword));
                        }

                        result = list;
                    }
                }
                return result;
            }
            case 4: {
                // Expects an object holding a "pageSets" array and wraps each entry, in order, in
                // an IssueClip; any other shape makes the mapping throw.
                JsonElement jsonValue = (JsonElement) x;
                JsonElement jsonValue2 = jsonValue.getAsJsonObject().get("pageSets");
                final JsonArray array = jsonValue2.getAsJsonArray();
                final ArrayList<IssueClip> list = new ArrayList<>(array.size());

                for (int i = 0; i < array.size(); i++) {
                    final JsonElement jsonValue3 = array.get(i);
                    final JsonObject pageSetJson = jsonValue3.getAsJsonObject();
                    list.add(new IssueClip(pageSetJson));
                }

                return list;
            }
            case 5: {
                JsonElement result = (JsonElement) x;
                jp.i_2.f(result, "result");
                Object cids;
                // Collects the "CID" string of each object, e.g. [{"CID":"a"},{"CID":"b"}] gives
                // ["a","b"]; a result that is not an array gives an empty list rather than an
                // error.
                if (result.isJsonArray()) {
                    JsonArray jsonArray = result.getAsJsonArray();
                    jp.i_2.e(jsonArray, "result.asJsonArray");
                    Iterable iterable = jsonArray;
                    ArrayList<String> cids2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (Object item: iterable) {
                        JsonElement item2 = (JsonElement) item;
                        JsonObject item3 = item2.getAsJsonObject();
                        String cid = item3.get("CID").getAsString();
                        cids2.add(cid);
                    }
                    cids = cids2;
                } else {
                    cids = EmptyList.INSTANCE;
                }
                return cids;
            }
            case 6: {
                // Error fallback: whatever the failure, the chain continues with a new default
                // Book.
                Throwable data = (Throwable) x;
                jp.i_2.f(data, "it");
                return Single.just(new Book());
            }
            case 7: {
                Throwable e = (Throwable) x;
                jp.i_2.f(e, "it");
                Throwable result;
                // A JsonException with HTTP status 429 (too many requests) becomes a
                // BookDownloadingLimitException so callers can recognise the download limit; any
                // other error passes through unchanged. Returning Single.error keeps the chain
                // failed, as an error-resume operator requires.
                if (e instanceof JsonException && ((JsonException) e).statusCode == 429) {
                    result = new BookDownloadingLimitException();
                } else {
                    result = e;
                }
                return Single.error(result);
            }
            case 8: {
                License license = (License) x;
                jp.i_2.f(license, "it");
                // Pairs the license with a null message.
                return new BookLicenseController.LicenseWithMessage(license, null);
            }
            case 9: {
                JsonElement jsonValue = (JsonElement) x;
                // Expects an object holding an "Articles" array and returns that array itself; any
                // other shape makes the mapping throw.
                return jsonValue.getAsJsonObject().get("Articles").getAsJsonArray();
            }
            case 10: {
                // Any error becomes an empty list; neither the error nor the default value read
                // here affects the result.
                Throwable error = (Throwable) x;
                int defaultValue = SearchAdapter2.DEFAULT_VALUE;
                return new ArrayList<>(0);
            }
            default: {
                File file = (File) x;
                jp.i_2.f(file, "file");
                Single rxSingle;
                // When getSearch().isEnabled() is true, no request is made and the file is
                // returned at once as an Offline.Stored result.
                boolean b = PressReaderApp.getInstance().getSearch().isEnabled();
                if (!b) {
                    Single response = null;
                    k_2 helper = new k_2();
                    boolean b2 = helper.y();
                    if (b2) {
                    } else {
                        // requests an access token before the upload
                        RestRequest request = new RestRequest("https://login.microsoftonline.com:443/", null, "<tenant-id>/oauth2/token");
                        // The token endpoint takes a form-encoded body rather than JSON.
                        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                        request.body = "client_id=<client-id>&client_secret=<client-secret>&grant_type=client_credentials";
                        request.authenticated = false;
                        request.tokenAdded = true;
                        Single post = request.post();
                        ErrorConsumer consumer = ErrorConsumer.storeAccessToken;
                        SingleDoOnSuccess rxSingle2 = new SingleDoOnSuccess<>(post, consumer);
                        ActionHandler handler = new ActionHandler(helper, file, 0);
                        // The upload handler runs only after the token request succeeds and the
                        // consumer has stored the token.
                        response = new SingleFlatMap<>(rxSingle2, handler);
                    }
                    rxSingle = response;
                } else {
                    UploadResult.Offline.Stored stored = new UploadResult.Offline.Stored(file);
                    rxSingle = Single.just(stored);
                }
                return rxSingle;
            }
        }
    }
}
