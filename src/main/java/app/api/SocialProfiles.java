/*
 * Issues social-profile REST calls and returns them as Singles. A profile lookup posts to a path
 * built from the provider id and code, maps the reply on the computation scheduler, then runs a
 * callback keyed by the provider id. The current-profile call is a plain GET whose JSON is left
 * for the caller to map.
 */
package app.api;

import androidx.recyclerview.widget.g_2;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.authorization.ui.CallbackDispatcher;
import app.mapper.JsonMapper;
import app.profile.model.ProfileListParser;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;

// HTTP requests for social profiles

public final class SocialProfiles {

    public static Single<ProfileListParser> getProfile(Service service, String providerId, String providerCode) {
        // For providerId "a" and providerCode "b" the path is social/profiles/a/b; observeOn makes
        // both the mapping and the success callback run on the computation scheduler.
        Single request = new RestRequest(service, "social/profiles/" + providerId + "/" + providerCode)
                .post()
                .observeOn(Schedulers.computation());
        JsonMapper mapper = JsonMapper.followInfoMapper;
        SingleMap mapped = new SingleMap<>(request, mapper);
        CallbackDispatcher dispatcher = new CallbackDispatcher(providerId, 13);
        return new SingleDoOnSuccess<>(mapped, dispatcher);
    }

    public static Single<JsonElement> getCurrentProfile() {
        // Takes no Service argument; the service comes from g_2.a().
        return new RestRequest(g_2.a(), "social/profiles/current").get();
    }
}
