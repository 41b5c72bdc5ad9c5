/*
 * Provides RxJava mapping functions that convert server JSON, errors and events into app objects.
 * Each shared static instance carries a fixed kind from 0 to 11, and apply switches on that kind.
 * An instance must only get the input type its case casts to; any other type throws
 * ClassCastException. Kinds 9 and 10 map a Throwable to an empty list.
 */
package app.mapper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.analytics.configuration.ServiceConfiguration;
import com.google.gson.reflect.TypeToken;

import app.profile.model.Profile;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.catalog.Newspaper;

import app.api.SubscriptionStatus;

import app.profile.model.ProfileListParser;

import app.json.JsonUtils;

import app.discussion.SizedList;

import app.discussion.CollectionList;

import app.di3.PressReaderApp;

import onboarding2.OnboardingStatus;

import kotlin.collections.EmptyList;

import search2.SearchAdapter2;

import app.event.ServiceUserInfoChangedEvent;

import io.reactivex.functions.Function;

import logging.Logger;

// One mapper class for several stream results; the kind selects the mapping.
public final class JsonMapper implements Function<Object, Object> {

    public static final JsonMapper analyticsEventsMapper = new JsonMapper(0);

    public static final JsonMapper manageActionMapper = new JsonMapper(1);

    public static final JsonMapper resultWrapMapper = new JsonMapper(2);

    public static final JsonMapper keyMapper = new JsonMapper(3);

    public static final JsonMapper issuesListMapper = new JsonMapper(4);

    public static final JsonMapper settingsMapper = new JsonMapper(5);

    public static final JsonMapper followInfoMapper = new JsonMapper(6);

    public static final JsonMapper followListMapper = new JsonMapper(7);

    public static final JsonMapper statusMapper = new JsonMapper(8);

    public static final JsonMapper errorSignal = new JsonMapper(9);

    public static final JsonMapper emptyListMapper = new JsonMapper(10);

    public static final JsonMapper defaultItemsMapper = new JsonMapper(11);

    /**
     * Selects the case in apply. Any value above 10 takes the default branch.
     */
    public final int kind;

    @Override
    public final Object apply(Object where) {
        int kind = this.kind;
        int n = 0;
        switch (kind) {
            case 0: {
                JsonElement element = (JsonElement) where;
                Intrinsics.checkNotNullParameter(element, "it");
                // The anonymous TypeToken keeps the generic map type. Gson needs it to build
                // ServiceConfiguration values rather than plain maps.
                Type type = new TypeToken<HashMap<String, ServiceConfiguration>>() {}.getType();
                Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<HashM\u2026Configuration>>() {}.type");
                return (HashMap) new Gson().fromJson(element.getAsJsonObject().get("analyticsEvents"), type);
            }
            case 1: {
                // Returns the first action whose name is manage, or null if none matches. An
                // action without a name throws.
                Iterator<JsonElement> iterator = ((JsonElement) where).getAsJsonObject().getAsJsonArray("actions").iterator();
                JsonObject action;

                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    action = iterator.next().getAsJsonObject();
                } while (!"manage".equals(action.get("name").getAsString()));

                return action;
            }
            case 2: {
                JsonElement element = (JsonElement) where;
                Intrinsics.checkNotNullParameter(element, "result");
                return new Profile(element);
            }
            case 3:
                // Reads the Key property. A missing Key throws a NullPointerException.
                return ((JsonElement) where).getAsJsonObject().get("Key").getAsString();
            case 4: {
                JsonElement element = (JsonElement) where;
                List<Newspaper> newspapers = new ArrayList<>();
                // A null element, or one without items, yields an empty list.
                if (element != null && element.getAsJsonObject().has("items")) {
                    JsonArray newspapersList = element.getAsJsonObject().get("items").getAsJsonArray();
                    if (!newspapersList.isJsonNull()) {
                        // The pattern has no zone. parse reads the leading date and time and
                        // ignores any trailing text, such as a zone suffix.
                        DateFormat DATE_PARSER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

                        for (n = 0; n < newspapersList.size(); ++n) {
                            JsonObject newspaperJson = newspapersList.get(n).getAsJsonObject();
                            Newspaper paper = new Newspaper();
                            paper.title = newspaperJson.getAsJsonPrimitive("name").getAsString();
                            paper.cid = newspaperJson.getAsJsonPrimitive("cid").getAsString();

                            try {
                                paper.issueDate = DATE_PARSER.parse(newspaperJson.getAsJsonObject("latestIssue").getAsJsonPrimitive("issueDate").getAsString());
                            } catch (Throwable e) {
                                Logger.logError(e);
                            }

                            newspapers.add(paper);
                        }
                    }
                }

                return newspapers;
            }
            case 5: {
                JsonElement element = (JsonElement) where;
                // A JSON null becomes a default ProviderAccount, so this case never returns null.
                if (element.isJsonNull()) {
                    return new SubscriptionStatus.ProviderAccount();
                } else {
                    return (SubscriptionStatus.ProviderAccount) new Gson().fromJson(element, SubscriptionStatus.ProviderAccount.class);
                }
            }
            case 6: {
                JsonElement info = ((JsonElement) where).getAsJsonObject().get("info");
                ProfileListParser parser = new ProfileListParser();
                // loaded takes the IsFollowing flag of the info object.
                parser.loaded = JsonUtils.getBoolean(info, "IsFollowing");
                JsonArray followjsonArr = JsonUtils.getArray(info, "Followers");
                SizedList followList;
                if (followjsonArr != null) {
                    // Each follower array that is present is parsed into a SizedList sized to that
                    // array's length.
                    followList = new SizedList<>(followjsonArr.size());
                    ProfileListParser.parseProfiles(followjsonArr, followList);
                }

                JsonArray followsArr = JsonUtils.getArray(info, "Follows");
                if (followsArr != null) {
                    followList = new SizedList<>(followsArr.size());
                    ProfileListParser.parseProfiles(followsArr, followList);
                }

                return parser;
            }
            case 7: {
                List items = (List) where;
                Intrinsics.checkNotNullParameter(items, "it");
                CollectionList collectionList = new CollectionList(items);
                // The label comes from the global app configuration, so the app instance must be
                // set up before this runs.
                collectionList.label = PressReaderApp.getInstance().getAppConfiguration().collections.label;
                return collectionList;
            }
            case 8: {
                JsonElement element = (JsonElement) where;
                Intrinsics.checkNotNullParameter(element, "result");
                // UNKNOWN is kept when the result is not an object or has no status. Otherwise
                // OnboardingStatus maps the numeric code.
                OnboardingStatus status = OnboardingStatus.UNKNOWN;
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    if (object.has("status")) {
                        int code = object.get("status").getAsInt();
                        status = OnboardingStatus.Companion.fromValue(code);
                    }
                }
                return status;
            }
            case 9:
                Intrinsics.checkNotNullParameter((Throwable) where, "it");
                // This is Kotlin's shared immutable empty list, so callers must not add to it.
                return EmptyList.INSTANCE;
            case 10: {
                Throwable error = (Throwable) where;
                // Unlike kind 9, this returns a new mutable list. The error is dropped.
                return new ArrayList<>(0);
            }
            // Used for kind 11 and any unlisted kind. Returns the user info of the service named
            // in the change event.
            default: {
                ServiceUserInfoChangedEvent event = (ServiceUserInfoChangedEvent) where;
                Intrinsics.checkNotNullParameter(event, "it");
                return event.service.userInfo;
            }
        }
    }

    public JsonMapper(int kind) {
        this.kind = kind;
    }
}
