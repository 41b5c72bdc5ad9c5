/*
 * Packs ten RxJava mapping functions into one class: the mode chosen at construction picks the
 * branch of apply, and the static constants are the instances for each mode. Most branches turn a
 * Gson JsonElement from a response into a value. Modes 0, 7 and 8 work on app objects, and mode 9
 * replaces an error with an empty list. Any mode above 8 behaves like mode 9, and input of the
 * wrong type fails with a ClassCastException.
 */
package app.event;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import app.api.ArticleApi;
import app.api.SearchApi;
import app.di3.PressReaderApp;
import app.issue2.Article;
import app.issue.BookLicenseController;
import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Function;
import app.article.parser.ArticleParser;
import kotlin.jvm.internal.Intrinsics;
import search2.SearchAdapter2;

import java.util.ArrayList;
import java.util.List;

public final class ResponseMapper implements Function
{
    public static final ResponseMapper MAP_SERVICE_CACHE = new ResponseMapper(0);
    public static final ResponseMapper MAP_ARTICLES_JSON = new ResponseMapper(1);
    public static final ResponseMapper MAP_MASTHEAD = new ResponseMapper(2);
    public static final ResponseMapper MAP_ITEMS = new ResponseMapper(3);
    public static final ResponseMapper MAP_LIST = new ResponseMapper(4);
    public static final ResponseMapper MAP_URL = new ResponseMapper(5);
    public static final ResponseMapper MAP_VOTES = new ResponseMapper(6);
    public static final ResponseMapper MAP_FAVORITE = new ResponseMapper(7);
    public static final ResponseMapper MAP_RADIO = new ResponseMapper(8);
    public static final ResponseMapper MAP_ERROR = new ResponseMapper(9);
    public final int mode;
    
    public ResponseMapper(final int mode) {
        this.mode = mode;
    }
    
    @Override
    public final Object apply(final Object o) throws Exception {
        switch (this.mode) {
            case 0: {
                final ServiceKey serviceKey = (ServiceKey)o;
                Intrinsics.checkNotNullParameter(serviceKey, "it");
                // Deauthorizes the service with the flag off, then asks for the default service
                // and discards the result. Only the service itself is passed on.
                PressReaderApp.getInstance().getNetworkInfo().deauthorize(serviceKey.service, false);
                PressReaderApp.getInstance().getNetworkInfo().getDefaultService();
                return serviceKey.service;
            }
            case 1: {
                final JsonElement jsonElement = (JsonElement)o;
                final ArrayList articleCache = ArticleApi.cache;
                // getAsJsonObject throws if the element is not a JSON object, so a non-object
                // response fails the stream.
                return ArticleParser.parseArticle(jsonElement.getAsJsonObject());
            }
            case 2: {
                final JsonElement jsonElement = (JsonElement)o;
                // A fresh Gson with default settings maps the element's fields onto MastheadInfo.
                return new Gson().fromJson(jsonElement, MastheadInfo.class);
            }
            case 3:
                // Yields the items member as is, or null when the object has no such member.
                return ((JsonElement)o).getAsJsonObject().get("items");
            case 4: {
                final JsonElement jsonElement = (JsonElement)o;
                // A null element gives an empty list. Otherwise each array entry's string becomes
                // one suggestion, in order; for example, ["tax", "taxi"] gives two suggestions.
                ArrayList<SearchApi.Suggestion> list = new ArrayList<SearchApi.Suggestion>();
                if (jsonElement != null) {
                    final JsonArray asJsonArray = jsonElement.getAsJsonArray();
                    if (asJsonArray != null) {
                        list = new ArrayList<SearchApi.Suggestion>(asJsonArray.size());
                        for (int i = 0; i < asJsonArray.size(); ++i) {
                            list.add(new SearchApi.Suggestion(asJsonArray.get(i).getAsString()));
                        }
                    }
                }
                return list;
            }
            case 5:
                // A missing url member makes get return null, so the following call throws.
                return ((JsonElement)o).getAsJsonObject().get("url").getAsString();
            case 6: {
                final JsonObject asJsonObject = ((JsonElement)o).getAsJsonObject();
                // Returns the counts in a fixed order, so {Vote:1, LikeItVotes:10, HateItVotes:2}
                // gives [1, 10, 2]. All three keys must exist.
                return new int[] { asJsonObject.get("Vote").getAsInt(), asJsonObject.get("LikeItVotes").getAsInt(), asJsonObject.get("HateItVotes").getAsInt() };
            }
            case 7: {
                final BookLicenseController.OpenBookDetails openBookDetails = (BookLicenseController.OpenBookDetails)o;
                Intrinsics.checkNotNullParameter(openBookDetails, "it");
                // Keeps only the license and passes null for the message.
                return new BookLicenseController.LicenseWithMessage(openBookDetails.licenseWithMessage.license, null);
            }
            case 8: {
                final List list = (List)o;
                Intrinsics.checkNotNullParameter(list, "radioArticles");
                final ArrayList<Object> list2 = new ArrayList<Object>();
                // keep only articles that have a speech language
                for (final Object next : list) {
                    final Article sourceArticle = ((app.state2.Article)next).sourceArticle;
                    String speechLanguage;
                    // An entry with no source article counts as having no speech language and is
                    // dropped.
                    if (sourceArticle != null) {
                        speechLanguage = sourceArticle.speechLanguage;
                    }
                    else {
                        speechLanguage = null;
                    }
                    if (!TextUtils.isEmpty(speechLanguage)) {
                        list2.add(next);
                    }
                }
                // Kept articles stay in their input order.
                return CollectionsKt.toList(list2);
            }
            default: {
                final Throwable t = (Throwable)o;
                // The throwable is ignored, and each error yields a new empty list, so downstream
                // sees no results instead of a failure.
                return new ArrayList<Object>(0);
            }
        }
    }
}
