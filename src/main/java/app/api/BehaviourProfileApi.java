/*
 * Fetches the ManageSubscription case of one behaviour profile over REST, using the currently
 * located service, and maps the JSON through JsonMapper.manageActionMapper.
 */
package app.api;

import strings.StringConcat;
import androidx.recyclerview.widget.ServiceLocator;
import com.google.gson.JsonObject;
import app.mapper.JsonMapper;
import com.evsanor.pressreader.android.core.net.RestRequest;
import io.reactivex.Single;

public final class BehaviourProfileApi {
    public static Single<JsonObject> fetchManageSubscription(String str) {
        // Path example: id abc gives subscriptions/behaviourprofiles/abc/cases/ManageSubscription.
        return (Single) new RestRequest(ServiceLocator.currentService(), StringConcat.join("subscriptions/behaviourprofiles/", str, "/cases/ManageSubscription")).get().map(JsonMapper.manageActionMapper);
    }
}
