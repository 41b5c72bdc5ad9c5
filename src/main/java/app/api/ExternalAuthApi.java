/*
 * Posts an external-provider token to the ExternalAuth/AuthorizeToken endpoint of the given
 * service and returns the reply as a Single of JsonElement.
 */
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.Single;

public final class ExternalAuthApi {

    public static Single<JsonElement> authorizeToken(Service service, String providerName, String providerToken, String authType, boolean linkToCurrentAccount) {
        final JsonObject body = new JsonObject();
        body.addProperty("provider", providerName);
        body.addProperty("token", providerToken);
        // linkToCurrentAccount goes out as a JSON boolean and the other three fields go out as
        // strings. Gson's addProperty writes a null string as JSON null.
        body.addProperty("linkToCurrentAccount", linkToCurrentAccount);
        body.addProperty("authType", authType);

        final RestRequest rs = new RestRequest(service, "ExternalAuth/AuthorizeToken");
        rs.body = body.toString();
        return rs.post();
    }
}
