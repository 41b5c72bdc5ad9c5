package app.api;

import androidx.recyclerview.widget.g_2;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.authorization.ui.CallbackDispatcher;
import app.mapper.JsonMapper;
import app.profile.model.ProfileListParser;

// HTTP requests for social profiles

public final class SocialProfiles {

    public static vn.u_2<ProfileListParser> getProfile(Service service, String providerId, String providerCode) {
        // Provider id and code are joined into the path as they are, in that order.
        vn.u_2 request = new RestRequest(service, "social/profiles/" + providerId + "/" + providerCode)
                .post()
                .u(so.a_2.b);
        JsonMapper mapper = JsonMapper.profileMapper;
        jo.q mapped = new jo.q<>(request, mapper);
        // The dispatcher is tied to providerId, so results are handled per provider.
        CallbackDispatcher dispatcher = new CallbackDispatcher(providerId, 13);
        return new jo.j_2<>(mapped, dispatcher);
    }

    public static vn.u_2<JsonElement> getCurrentProfile() {
        // Uses the service from g_2.a(), not one passed in by the caller.
        return new RestRequest(g_2.a(), "social/profiles/current").get();
    }
}
