/*
 * A single RxJava Function class whose type field picks one of many response mappings, each
 * exposed as a shared constant. apply casts its argument to what the chosen mapping expects, so a
 * constant must only be used on a stream of that input type, or a ClassCastException follows. Some
 * mappings turn JSON or Kotlin pairs into app models, and three replace a Throwable with a
 * fallback value. FEATURED_PDFS also writes the filtered documents into
 * FeaturedContentViewModel.featuredDocuments.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import app.article.parser.ArticleParser;
import app.books3.LicensedBook;
import app.catalog2.FeaturedContentViewModel;
import app.connection.Maybe;
import app.connection.SubscriptionState;
import app.discussion.CollectionList;
import app.issue.BookLicenseController;
import app.profile.model.ProfileList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import util.BundleUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import deeplink.DeepLink;
import io.reactivex.functions.Function;
import app.json.JsonUtils;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import io.reactivex.Single;
import kotlin.text.StringsKt;
import kotlin.Pair;

public final class ResponseMapper2 implements Function {

    public final static ResponseMapper2 PARSE_JSON_ITEM = new ResponseMapper2(0);
    public static final ResponseMapper2 TO_WORD_ENTRY = new ResponseMapper2(1);
    public static final ResponseMapper2 TO_STRING_VALUE = new ResponseMapper2(2);
    public static final ResponseMapper2 TOKEN_PARSER = new ResponseMapper2(3);
    public static final ResponseMapper2 GET_FILE_URL = new ResponseMapper2(4);
    public static final ResponseMapper2 TO_OWNED_LIST = new ResponseMapper2(5);
    public static final ResponseMapper2 ERROR_EMPTY_PAGE = new ResponseMapper2(6);
    public static final ResponseMapper2 EMPTY_MAP = new ResponseMapper2(7);
    public static final ResponseMapper2 PAIR_LIBRARY_LICENSE = new ResponseMapper2(8);
    public static final ResponseMapper2 FEATURED_PDFS = new ResponseMapper2(9);
    public static final ResponseMapper2 ERROR_FALLBACK = new ResponseMapper2(10);
    public static final ResponseMapper2 TO_DEEP_LINK = new ResponseMapper2(11);

    /**
     * Set at construction; 0 to 10 match the constants, and any other value falls through to the
     * deep link mapping.
     */
    public final int type;

    public ResponseMapper2(int type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object param) {
        switch (type) {
            case 0:
                // getAsJsonObject throws if the element is not a JSON object.
                return ArticleParser.parseArticle(((JsonElement) param).getAsJsonObject());
            case 1:
                Pair<String, JsonElement> json = (Pair<String, JsonElement>) param;
                Intrinsics.checkNotNullParameter(json, "it");
                // The pair's second value must be a JSON array, and its first value becomes the
                // list's label.
                CollectionList list = CollectionList.parseList(json.getSecond().getAsJsonArray());
                list.label = json.getFirst();
                return list;
            case 2:
                Pair<String, JsonElement> json2 = (Pair<String, JsonElement>) param;
                Intrinsics.checkNotNullParameter(json2, "it");
                // Only the pair's key is kept; the JSON value is dropped.
                return json2.getFirst();
            case 3:
                // Reads the token field through JsonUtils.getString, passing an empty default.
                return JsonUtils.getString((JsonElement) param, "token", "");
            case 4:
                return ((SubscriptionState) param).primary;
            case 5:
                JsonElement json3 = (JsonElement) param;
                ProfileList list3 = new ProfileList();
                JsonArray array = JsonUtils.getArray(json3, "ownedPublications");
                ArrayList profiles;
                // A missing or empty array leaves an empty list rather than null, so profiles is
                // always set; each element is read with getAsString.
                if (!array.isJsonNull() && array.size() != 0) {
                    profiles = new ArrayList<>(array.size());
                    for (int i = 0; i < array.size(); i++) {
                        profiles.add(array.get(i).getAsString());
                    }
                } else {
                    profiles = new ArrayList<>(0);
                }
                list3.profiles = profiles;
                return list3;
            case 6:
                Throwable throwable = (Throwable) param;
                Intrinsics.checkNotNullParameter(throwable, "it");
                Timber.tag("DefaultBooksRepository").e(throwable);
                // Returns a Single rather than a value, so this mapper suits an error handler that
                // expects a replacement source. The error is logged under the
                // DefaultBooksRepository tag and replaced by an empty BookPagedResult.
                return Single.just(new BookPagedResult());
            case 7:
                Intrinsics.checkNotNullParameter((Throwable) param, "it");
                // Any error becomes a new empty map; the throwable is only null-checked.
                return new HashMap<String, String>();
            case 8:
                Pair<LicensedBook, BookLicenseController.LicenseWithMessage> result =
                        (Pair<LicensedBook, BookLicenseController.LicenseWithMessage>) param;
                // These checks throw NullPointerException if the pair or either half of it is
                // null, before OpenBookDetails is built.
                Intrinsics.checkNotNullParameter(result, "<name for destructuring parameter 0>");
                LicensedBook myLibraryBookItem = result.getFirst();
                BookLicenseController.LicenseWithMessage licenseWithMessage = result.getSecond();
                Intrinsics.checkNotNullExpressionValue(myLibraryBookItem, "myLibraryBookItem");
                Intrinsics.checkNotNullExpressionValue(licenseWithMessage, "licenseWithMessage");
                return new BookLicenseController.OpenBookDetails(myLibraryBookItem,
                        licenseWithMessage);
            case 9:
                FeaturedContentHotSpotResponse hotSpotResponse =
                        (FeaturedContentHotSpotResponse) param;
                Intrinsics.checkNotNullParameter(hotSpotResponse, "hotSpotResponse");
                Iterable items = hotSpotResponse.getItems();
                List documents = null;
                ArrayList filtered;
                if (items != null) {
                    // Documents are kept only when they offer at least one PDF format
                    filtered = new ArrayList<>();
                    for (Object element : items) {
                        boolean keep;
                        if (element instanceof FeaturedContent.FeaturedContentDocument) {
                            List<Document.Format> formats =
                                    ((FeaturedContent.FeaturedContentDocument) element).getData()
                                            .getFormats();
                            // A document whose formats are application/epub+zip and
                            // application/pdf counts 1 and is kept. One with only non-PDF formats,
                            // or with null or empty formats, counts 0 and is dropped. The match is
                            // case-sensitive.
                            int pdfCount = 0;
                            if (formats != null && !formats.isEmpty()) {
                                Iterator<Document.Format> it = formats.iterator();
                                while (it.hasNext()) {
                                    Document.Format format = it.next();
                                    String contentType = format != null ? format.getContentType() :
                                            null;
                                    if (StringsKt.equals(contentType, "application/pdf",
                                            false) && ++pdfCount < 0) {
                                        BundleUtils.throwCountOverflow();
                                        throw null;
                                    }
                                }
                            }
                            keep = pdfCount > 0;
                        } else {
                            // Items that are not documents are always kept.
                            keep = true;
                        }
                        if (keep) {
                            filtered.add(element);
                        }
                    }
                } else {
                    // Null items give a null result, and the shared document list becomes the
                    // empty list.
                    filtered = null;
                }
                if (filtered != null) {
                    // From the kept items, only documents are unwrapped into their data for the
                    // shared list; non-document items appear only in the returned list.
                    List documentContents =
                            CollectionsKt.filterIsInstance(filtered, FeaturedContent.FeaturedContentDocument.class);
                    ArrayList arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(documentContents, 10));
                    documents = arrayList4;
                    for (FeaturedContent.FeaturedContentDocument it2
                            : (List<FeaturedContent.FeaturedContentDocument>) documentContents) {
                        arrayList4.add(it2.getData());
                    }
                }
                // This static write is a side effect of every mapping, so the view model's list
                // reflects the latest mapped response.
                FeaturedContentViewModel.featuredDocuments = documents == null ? EmptyList.INSTANCE : documents;
                return filtered;
            case 10:
                Intrinsics.checkNotNullParameter((Throwable) param, "it");
                // Any error maps to the shared Maybe.EMPTY value.
                return Maybe.EMPTY;
            default:
                String url = (String) param;
                Intrinsics.checkNotNullParameter(url, "url");
                // Reached for type 11 and any unlisted type; the string is wrapped unchanged as a
                // deep link destination.
                return new DeepLink.Destination.Link(url);
        }
    }
}
