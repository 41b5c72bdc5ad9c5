/*
 * Provides shared, stateless RxJava mapping functions, one static instance per kind, that turn XML
 * and JSON network responses into plain values, Singles or Completables. Each instance only
 * switches on its kind in apply and casts the input to the type that kind expects, so callers must
 * pick the instance that matches the stream's element type. Any kind outside 0 to 13 falls through
 * to extracting the collections array.
 */
package app.catalog;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile;

import app.connection.Maybe;
import app.connection.MultiTaskCallable;
import app.discussion.Campaign;
import app.json.JsonUtils;
import app.profile.model.Profile;
import app.xml.XmlNode;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.Unit;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;

import java.util.HashMap;
import java.util.Map;

public final class ResponseMapper implements Function {
    public static final ResponseMapper wrapResult = new ResponseMapper(0);
    public static final ResponseMapper checkStatus = new ResponseMapper(1);
    public static final ResponseMapper parseProfile = new ResponseMapper(2);
    public static final ResponseMapper extractUrl = new ResponseMapper(3);
    public static final ResponseMapper extractItems = new ResponseMapper(4);
    public static final ResponseMapper emptyMap = new ResponseMapper(5);
    public static final ResponseMapper parseDetails = new ResponseMapper(6);
    public static final ResponseMapper parseVotes = new ResponseMapper(7);
    public static final ResponseMapper parseSocialInfo = new ResponseMapper(8);
    public static final ResponseMapper ignoreError = new ResponseMapper(9);
    public static final ResponseMapper ignoreJson = new ResponseMapper(10);
    public static final ResponseMapper isNotEmpty = new ResponseMapper(11);
    public static final ResponseMapper skuKeys = new ResponseMapper(12);
    public static final ResponseMapper nullJson = new ResponseMapper(13);
    public static final ResponseMapper extractCollections = new ResponseMapper(14);
    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0:
                // Defers the XML work into a Single that calls a MultiTaskCallable built from the
                // node when subscribed.
                return new SingleFromCallable<>(new MultiTaskCallable((XmlNode) o, 1));
            case 1:
                String str = "";
                // A Maybe with no value leaves the status empty and so leads to an error
                // completable with an empty message.
                if (((Maybe) o).value != null) {
                    str = ((XmlNode) ((Maybe) o).value).child("status").text;
                }
                // Status text is compared by lowercase prefix, so OK, ok and okay all complete
                // normally, while anything else becomes a RuntimeException carrying the status
                // text.
                if (!TextUtils.isEmpty(str) && str.toLowerCase().startsWith("ok")) {
                    return CompletableEmpty.INSTANCE;
                }
                return new CompletableError(new RuntimeException(str));
            case 2:
                return AnalyticProfile.ProfileParser.parse((JsonElement) o);
            case 3:
                // Throws inside the stream if the element is not an object or has no url string.
                return ((JsonElement) o).getAsJsonObject().get("url").getAsString();
            case 4:
                return ((JsonElement) o).getAsJsonObject().get("items");
            case 5:
                return new HashMap<>();
            case 6:
                JsonObject asJsonObject = ((JsonElement) o).getAsJsonObject();
                // Normalises the object in place before the Campaign constructor reads it.
                JsonUtils.normalize(asJsonObject);
                return new Campaign(asJsonObject);
            case 7:
                JsonObject asJsonObject2 = ((JsonElement) o).getAsJsonObject();
                // Returns an array ordered as the user's vote, then LikeItVotes, then HateItVotes;
                // a missing field throws a NullPointerException.
                return new int[]{asJsonObject2.get("Vote").getAsInt(), asJsonObject2.get("LikeItVotes").getAsInt(), asJsonObject2.get("HateItVotes").getAsInt()};
            case 8:
                JsonElement jsonElement = (JsonElement) o;
                Profile profile = new Profile(jsonElement.getAsJsonObject().get("SocialInfo"));
                // The follow flag is read from the nested path UserFollowers.IsFollowing of the
                // whole element, not from the SocialInfo part.
                profile.followedByCurrentUser = JsonUtils.getBoolean(jsonElement, "UserFollowers.IsFollowing");
                return profile;
            case 9:
                // Ignores its input and returns a Single of an empty list.
                return Single.just(EmptyList.INSTANCE);
            case 10:
                return Unit.INSTANCE;
            case 11:
                return Boolean.valueOf(!((Map) o).isEmpty());
            case 12:
                // Copies the map's keys into a list in the map's own iteration order.
                return CollectionsKt.toList(((Map) o).keySet());
            case 13:
                return JsonNull.INSTANCE;
            default:
                // Returns null when the object has no collections member; a member that is not an
                // array throws a ClassCastException.
                return ((JsonElement) o).getAsJsonObject().getAsJsonArray("collections");
        }
    }
}
