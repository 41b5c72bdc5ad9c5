// Part of the stand-in server (see StandInServer): the caller's own profile, as AccountApi.getUserInfo
// asks for it and UserInfo reads it: social/profiles/current (profileId, the id of the user's
// collections under users/<profileId>/, and nickname), v1/accounts/current/profile (an account's
// accountId, userName, email, firstName, lastName) and v1/accounts/current/notificationsettings
// (GET, and PUT of UserInfo.toJson's allowNotification and allowNewsLetter, kept in the user's store).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Profiles {
    public final StandInServer server;

    public Profiles(StandInServer server) {
        this.server = server;
    }

    /** The profile id of the activation's user: the account number, or for a device its name. */
    public static String profileId(Accounts.Activation activation) {
        return activation.user != null ? String.valueOf(activation.user.accountNumber) : "device-" + activation.deviceName;
    }

    /** Answers the profile requests of the activation; null for any other request. */
    public StandInServer.Response handle(StandInServer.Request request, String path, Accounts.Activation activation, Accounts.Store store) {
        Accounts.User user = activation.user;
        JsonObject answer = new JsonObject();
        if (path.equals("social/profiles/current") && request.method.equals("GET")) {
            answer.addProperty("profileId", profileId(activation));
            answer.addProperty("nickname", user != null ? user.firstName + " " + user.lastName : activation.deviceName);
        } else if (path.equals("v1/accounts/current/profile") && request.method.equals("GET")) {
            if (user == null) {
                return StandInServer.Response.json(404, "{\"message\":\"A device has no account\"}");
            }
            answer.addProperty("accountId", String.valueOf(user.accountNumber));
            answer.addProperty("userName", user.userName);
            answer.addProperty("email", user.userName);
            answer.addProperty("firstName", user.firstName);
            answer.addProperty("lastName", user.lastName);
        } else if (path.equals("v1/accounts/current/notificationsettings")
                && (request.method.equals("GET") || request.method.equals("PUT"))) {
            if (request.method.equals("PUT")) {
                try {
                    JsonObject settings = JsonParser.parseString(request.body).getAsJsonObject();
                    store.allowNotification = settings.get("allowNotification").getAsBoolean();
                    store.allowNewsLetter = settings.get("allowNewsLetter").getAsBoolean();
                } catch (RuntimeException e) {
                    return StandInServer.Response.json(400, "{\"message\":\"No settings\"}");
                }
            }
            answer.addProperty("allowNotification", store.allowNotification);
            answer.addProperty("allowNewsLetter", store.allowNewsLetter);
        } else {
            return null;
        }
        return StandInServer.Response.json(200, answer.toString());
    }
}
