// Part of the stand-in server (see StandInServer): what a signed-in account shows of itself and its
// devices, from users.json and the activations the server keeps. REST, with the access token:
// v1/accounts/current/profile and social/profiles/current (the account's names, e-mail and nickname,
// in the fields UserInfo reads), v1/accounts/current/notificationsettings (GET, and PUT of
// AccountApi.updateNotificationSettings' body), auth/RecoverPassword ({"logonName"}: accepted for a
// known account, refused for any other name). XML: get-user-profile (the account-status element and
// the account-number the profile parsers read), get-activations (the account's activations as ServiceRequest collects
// them) and unregister (the caller's own activation, or another activation of the same account named
// in a second authentication element).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

public final class AccountProfiles {
    public final StandInServer server;

    public AccountProfiles(StandInServer server) {
        this.server = server;
    }

    /** Answers the account requests of the token's activation; null for any other request. */
    public StandInServer.Response handle(StandInServer.Request request, String path, Accounts.Activation activation) {
        if (path.equals("auth/RecoverPassword") && request.method.equals("POST")) {
            String logonName = JsonParser.parseString(request.body).getAsJsonObject().get("logonName").getAsString();
            return server.accounts.findUser(logonName) != null ? StandInServer.Response.json(200, "{}")
                    : StandInServer.Response.json(404, "{\"Message\":\"No account with this name\"}");
        }
        Accounts.User user = activation.user;
        if (user == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        switch (request.method + " " + path) {
            case "GET v1/accounts/current/profile":
                answer.addProperty("accountId", String.valueOf(user.accountNumber));
                answer.addProperty("userName", user.userName);
                answer.addProperty("email", user.userName);
                answer.addProperty("firstName", user.firstName);
                answer.addProperty("lastName", user.lastName);
                break;
            case "GET social/profiles/current":
                answer.addProperty("profileId", String.valueOf(user.accountNumber));
                answer.addProperty("nickname", user.nickname);
                answer.addProperty("accountNumber", user.accountNumber);
                break;
            case "PUT v1/accounts/current/notificationsettings":
                JsonObject settings = JsonParser.parseString(request.body).getAsJsonObject();
                user.allowNotification = settings.get("allowNotification").getAsBoolean();
                user.allowNewsLetter = settings.get("allowNewsLetter").getAsBoolean();
                // fall through: the stored settings are the answer
            case "GET v1/accounts/current/notificationsettings":
                answer.addProperty("allowNotification", user.allowNotification);
                answer.addProperty("allowNewsLetter", user.allowNewsLetter);
                break;
            default:
                return null;
        }
        return StandInServer.Response.json(200, answer.toString());
    }

    /** get-user-profile: the account's status element and number (a device's only names the device). */
    public String userProfile(Accounts.Activation activation) {
        Accounts.User user = activation.user;
        return "<account-status" + (user == null ? XmlCommands.attribute("user-name", activation.deviceName)
                : XmlCommands.attribute("first-name", user.firstName) + XmlCommands.attribute("last-name", user.lastName)
                + XmlCommands.attribute("user-name", user.userName) + XmlCommands.attribute("logon-name", user.userName)) + "/>"
                + (user == null ? "" : XmlCommands.element("account-number", String.valueOf(user.accountNumber)));
    }

    /** get-activations: the activations of the caller's account (a device's: its own). */
    public String activations(Accounts.Activation caller) {
        StringBuilder xml = new StringBuilder("<user-activations>")
                .append(XmlCommands.element("user-name", caller.user != null ? caller.user.userName : caller.deviceName));
        for (Accounts.Activation activation : sameAccount(caller)) {
            xml.append("<activation").append(XmlCommands.attribute("activation-number", activation.number))
                    .append(XmlCommands.attribute("client-number", activation.clientNumber))
                    .append(XmlCommands.attribute("client-name", activation.clientName))
                    .append(XmlCommands.attribute("last-active-at", String.valueOf(activation.lastActiveAt)))
                    .append(XmlCommands.attribute("created-at", String.valueOf(activation.createdAt))).append("/>");
        }
        return xml.append("</user-activations>").toString();
    }

    /**
     * unregister: the first activation number is the caller's own; a second one names another
     * activation of the same account, which is removed in its place.
     */
    public StandInServer.Response unregister(Element command, Accounts.Activation caller) {
        NodeList numbers = command.getElementsByTagName("activation-number");
        Accounts.Activation target = caller;
        if (numbers.getLength() > 1) {
            target = server.accounts.findActivation(numbers.item(numbers.getLength() - 1).getTextContent());
            if (target == null || !sameAccount(caller).contains(target)) {
                return XmlCommands.error(XmlCommands.ERROR_REFUSED, "No such activation of this account");
            }
        }
        server.accounts.remove(target);
        return XmlCommands.ok("");
    }

    private List<Accounts.Activation> sameAccount(Accounts.Activation caller) {
        List<Accounts.Activation> found = new ArrayList<>();
        synchronized (server.accounts) {
            for (Accounts.Activation activation : server.accounts.activations.values()) {
                if (activation == caller || caller.user != null && activation.user == caller.user) {
                    found.add(activation);
                }
            }
        }
        return found;
    }
}
