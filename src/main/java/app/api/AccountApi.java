package app.api;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.catalog.ServiceCallback;
import json.JsonBody;
import app.dispatch.TaskDispatcher;

// HTTP requests for user accounts

public final class AccountApi {

    public static vn.b_2 updateEmail(Service service, UserInfo userInfo) {
        RestRequest request = new RestRequest(service, "v1/accounts/current/email");

        JsonBody.Builder builder = new JsonBody.Builder();
        String email = userInfo.email;
        builder.json.addProperty("email", email);
        JsonObject bodyJson = builder.json;
        request.setJsonBody(bodyJson);

        vn.u_2 result = request.put();
        // Only completion matters. The response body is dropped.
        return new eo.k_2<>(result);
    }

    public static vn.b_2 updateNotificationSettings(Service service, Boolean allowNotification, Boolean allowNewsLetter) {
        RestRequest request = new RestRequest(service, "v1/accounts/current/notificationsettings");
        // The empty strings fill the other fields, so only the two flags carry meaning. A null
        // Boolean throws NullPointerException when unboxed.
        UserInfo refContract = new UserInfo("", "", "", "", allowNotification.booleanValue(), allowNewsLetter.booleanValue());
        JsonObject body = refContract.toJson();
        request.setJsonBody(body);
        vn.u_2 result = request.put();
        return new eo.k_2<>(result);
    }

    public static vn.u_2<UserInfo> getUserInfo (Service service) {
        // Device accounts have no account profile. They read the social profile only.
        if (service.isDeviceAccount()) {
            return SocialProfiles.getCurrentProfile()
                    .t(new ServiceCallback(service, 1));
        }

        RestRequest account = new RestRequest(service, "v1/accounts/current/profile");
        vn.u_2<JsonElement> profileTask = account.get();
        RestRequest notificationSettings = new RestRequest(service, "v1/accounts/current/notificationsettings");
        vn.u_2<JsonElement> settingsTask = notificationSettings.get();
        vn.u_2<JsonElement> profileRequest = SocialProfiles.getCurrentProfile();

        TaskDispatcher dispatcher = new TaskDispatcher(service, 6);

        // All three requests are combined by the dispatcher into one UserInfo.
        return vn.u_2.K(new bo.a_2.b_2<>(dispatcher), profileTask, settingsTask, profileRequest);
    }

    public static vn.b_2 changePassword(Service service, String currentPassword, String newPassword) {
        JsonObject body = new JsonObject();

        // A null current password is left out of the body rather than sent as JSON null.
        if (currentPassword != null) {
            body.addProperty("currentPassword", currentPassword);
        }

        // A null or empty new password is omitted, so the body may hold only the current password,
        // or nothing at all.
        boolean isEmpty = TextUtils.isEmpty(newPassword);
        if (!isEmpty) {
            body.addProperty("newPassword", newPassword);
        }

        RestRequest request = new RestRequest(service, "v1/accounts/current/password");
        request.body = body.toString();

        vn.u_2 response = request.put();
        return vn.b_2.p(response);
    }
}
