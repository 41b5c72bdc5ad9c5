/*
 * Builds and sends REST calls for the current account: email and notification-setting updates,
 * password change, and profile loading. Each update method puts a JSON body on a RestRequest,
 * issues a PUT and turns the resulting Single into a Completable, so callers see only success or
 * failure and never the response body. Loading the profile either reads the social profile alone
 * for device accounts or runs three GETs and zips their results into one UserInfo.
 */
package app.api;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.catalog.ServiceCallback;
import app.json.JsonUtils;
import app.dispatch.TaskDispatcher;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

// HTTP requests for user accounts

public final class AccountApi {

    public static Completable updateEmail(Service service, UserInfo userInfo) {
        RestRequest request = new RestRequest(service, "v1/accounts/current/email");

        JsonUtils.Builder builder = new JsonUtils.Builder();
        String email = userInfo.email;
        builder.json.addProperty("email", email);
        JsonObject bodyJson = builder.json;
        request.setJsonBody(bodyJson);

        Single result = request.put();
        return new CompletableFromSingle<>(result);
    }

    public static Completable updateNotificationSettings(Service service, Boolean allowNotification, Boolean allowNewsLetter) {
        RestRequest request = new RestRequest(service, "v1/accounts/current/notificationsettings");
        // Only the two flags matter here; the empty strings fill the other UserInfo fields so that
        // toJson can build the body. Both Boolean arguments are unboxed, so neither may be null.
        UserInfo refContract = new UserInfo("", "", "", "", allowNotification.booleanValue(), allowNewsLetter.booleanValue());
        JsonObject body = refContract.toJson();
        request.setJsonBody(body);
        Single result = request.put();
        return new CompletableFromSingle<>(result);
    }

    public static Single<UserInfo> getUserInfo (Service service) {
        // Device accounts skip the account endpoints and build UserInfo from the current social
        // profile alone.
        if (service.isDeviceAccount()) {
            return SocialProfiles.getCurrentProfile()
                    .map(new ServiceCallback(service, 1));
        }

        RestRequest account = new RestRequest(service, "v1/accounts/current/profile");
        Single<JsonElement> profileTask = account.get();
        RestRequest notificationSettings = new RestRequest(service, "v1/accounts/current/notificationsettings");
        Single<JsonElement> settingsTask = notificationSettings.get();
        Single<JsonElement> profileRequest = SocialProfiles.getCurrentProfile();

        TaskDispatcher dispatcher = new TaskDispatcher(service, 6);

        // zipArray passes the three results to the dispatcher as an array in argument order
        // (profile, notification settings, social profile), so reordering the sources changes what
        // each dispatcher parameter receives; a failure in any one request fails the whole Single.
        return Single.zipArray(io.reactivex.internal.functions.Functions.toFunction(dispatcher), profileTask, settingsTask, profileRequest);
    }

    public static Completable changePassword(Service service, String currentPassword, String newPassword) {
        JsonObject body = new JsonObject();

        // A null current password is left out of the body, but an empty one is still sent.
        if (currentPassword != null) {
            body.addProperty("currentPassword", currentPassword);
        }

        // TextUtils.isEmpty is true for both null and "", so either value leaves newPassword out
        // of the body.
        boolean isEmpty = TextUtils.isEmpty(newPassword);
        if (!isEmpty) {
            body.addProperty("newPassword", newPassword);
        }

        RestRequest request = new RestRequest(service, "v1/accounts/current/password");
        request.body = body.toString();

        Single response = request.put();
        return Completable.fromSingle(response);
    }
}
