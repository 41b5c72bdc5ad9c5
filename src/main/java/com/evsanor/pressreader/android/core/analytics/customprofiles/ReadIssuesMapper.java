/*
 * Like the sibling mapper, this is one Function class whose integer kind picks a branch of apply,
 * with the public constants as presets. The branches stream a list, return an empty list,
 * deauthorize a service and return it, parse analytics profiles from JSON, return a JSON array,
 * pick and publish a random string, build a map of auth providers, and turn a resource of
 * newspapers into issue-date entries. Kind 8, and any unknown kind, returns an empty list.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.di3.PressReaderApp;

import app.catalog.Newspaper;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import app.connection.Resource;

import app.api.ImageUrls;

import app.event.ServiceHandle;

import io.reactivex.functions.Function;

import app.oauth.AuthProvider;

import io.reactivex.Observable;

public final class ReadIssuesMapper implements Function {

    public static final ReadIssuesMapper ISSUES_FROM_LIST = new ReadIssuesMapper(0);
    public static final ReadIssuesMapper CLEAR_CACHE_AND_RETURN = new ReadIssuesMapper(1);
    public static final ReadIssuesMapper EMPTY_ON_ERROR = new ReadIssuesMapper(2);
    public static final ReadIssuesMapper PARSE_ACCOUNTS = new ReadIssuesMapper(3);
    public static final ReadIssuesMapper JSON_ARRAY = new ReadIssuesMapper(4);
    public static final ReadIssuesMapper RANDOM_STRING = new ReadIssuesMapper(5);
    public static final ReadIssuesMapper PROVIDER_MAP = new ReadIssuesMapper(6);
    public static final ReadIssuesMapper ISSUE_DATES = new ReadIssuesMapper(7);
    public static final ReadIssuesMapper EMPTY_ON_ERROR_ALT = new ReadIssuesMapper(8);

    public final int kind;

    public ReadIssuesMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        switch (kind) {
            case 0:
                return Observable.fromIterable((List) t);
            case 1:
                // The input is ignored entirely.
                return EmptyList.INSTANCE;
            case 2: {
                ServiceHandle handle = (ServiceHandle) t;
                // Deauthorizes the handle's service with false as the second argument. It then
                // calls getDefaultService and discards that result, and returns the same service
                // object it was given.
                PressReaderApp.getInstance().getNetworkInfo().deauthorize(handle.service, false);
                PressReaderApp.getInstance().getNetworkInfo().getDefaultService();
                return handle.service;
            }
            case 3: {
                JsonElement element = (JsonElement) t;
                List<AnalyticProfile> profiles = new ArrayList<>();

                // Input that is not an array, such as a JSON object or a JSON null, yields an
                // empty list instead of failing.
                if (element.isJsonArray()) {
                    JsonArray array = element.getAsJsonArray();
                    for (JsonElement item : array) {
                        profiles.add(AnalyticProfile.ProfileParser.parse(item));
                    }
                }

                return profiles;
            }
            case 4: {
                JsonElement element = (JsonElement) t;
                // Gson throws IllegalStateException here if the element is not an array.
                return element.getAsJsonArray();
            }
            case 5: {
                List<String> strings = (List<String>) t;
                ImageUrls imageUrls = ImageUrls.placeholder;
                // nextInt needs a positive bound, so an empty list throws. A list of 3 gives an
                // index from 0 to 2.
                int index = new Random().nextInt(strings.size());
                String randomUrl = strings.get(index);
                // The chosen string is pushed to the shared subject before it is returned, so
                // subscribers and the caller get the same value.
                ImageUrls.emptyStringSubject.onNext(randomUrl);
                return randomUrl;
            }
            case 6: {
                JsonElement element = (JsonElement) t;
                Map<String, AuthProvider> map = new HashMap<>();
                JsonArray array = element.getAsJsonArray();

                for (JsonElement item : array) {
                    // Each element is serialized back to text and parsed into an AuthProvider,
                    // using a new Gson instance each time.
                    AuthProvider authProvider = new Gson().fromJson(item.toString(), AuthProvider.class);
                    // Keyed by provider name. If two elements share a name, the later one in array
                    // order wins.
                    map.put(authProvider.provider, authProvider);
                }

                return map;
            }
            case 7: {
                Resource it = (Resource) t;

                Object out;
                // A null payload maps to the empty list instead of a list of dates.
                List<Newspaper> cataloguesResult = (List<Newspaper>) it.getData();

                if (cataloguesResult != null) {
                    // Presized to the source size, or to 10 when the source is not a Collection,
                    // as collectionSizeOrDefault does.
                    List<IssueDateInfo> dates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cataloguesResult, 10));
                    out = dates;

                    for (Newspaper catalogue : cataloguesResult) {
                        // Each entry copies only the date and the two versions. catalogId stays
                        // null and free stays false.
                        dates.add(new IssueDateInfo(catalogue));
                    }
                } else {
                    out = EmptyList.INSTANCE;
                }

                // Keeps the resource wrapper and swaps in the converted data.
                Resource resource = it.map(out);

                return resource;
            }
            default:
                return EmptyList.INSTANCE;
        }
    }
}
