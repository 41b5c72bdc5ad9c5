// Part of the stand-in server (see StandInServer): a signed-in account's own profile, as
// AccountApi.getUserInfo asks for it and UserInfo reads it: social/profiles/current (profileId, the
// account number, under which users/<profileId>/ holds the user's collections, and nickname),
// v1/accounts/current/profile (accountId, userName, email, firstName, lastName) and
// v1/accounts/current/notificationsettings (GET, and PUT of UserInfo.toJson's allowNotification and
// allowNewsLetter, kept in the user's store).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Profiles {
    public final StandInServer server;

    public Profiles(StandInServer server) {
        this.server = server;
    }

    /** Answers the profile requests of a signed-in account; null for any other request (and a device's). */
    public StandInServer.Response handle(StandInServer.Request request, String path, Accounts.Activation activation, Accounts.Store store) {
        Accounts.User user = activation.user;
        if (user == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        if (path.equals("social/profiles/current") && request.method.equals("GET")) {
            answer.addProperty("profileId", String.valueOf(user.accountNumber));
            answer.addProperty("nickname", user.firstName + " " + user.lastName);
        } else if (path.equals("v1/accounts/current/profile") && request.method.equals("GET")) {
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
