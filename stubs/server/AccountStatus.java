// Part of the stand-in server (see StandInServer): what an account has bought or may buy, from its
// data folder. users.json gives each account its "subscriptionStatus" (the account-status element's
// attributes, named as app.xml.ElementStartListener reads them, and under "bundles" the status's
// bundle elements as app.article.parser.AttributeStartListener reads them), its "userBundles" (the
// user-bundle elements of get-active-user-bundles, with their "bundle-items") and "trialEligible";
// bundles.json holds the lists of get-bundles: "bundles" (bundle elements as app.api.BundleParser
// reads them, with their "cids" items) and "bundle-groups" (the groups naming the bundles on offer).
// What the data lacks is answered as none: the status of nothing bought (type 1, nothing active), no
// bundles, not eligible. A device that is not signed in has none of them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public final class AccountStatus {
    /** The status of an account with nothing bought: a primary account (type 1) with nothing active. */
    private static final String NONE = "<account-status type=\"1\" active=\"0\" paid=\"0\" trial=\"0\" has-credits=\"0\" credits=\"0\" primary=\"0\"/><bundles/>";

    public final StandInServer server;

    public AccountStatus(StandInServer server) {
        this.server = server;
    }

    /** get-subscription-status, get-bundles and get-active-user-bundles for the caller's activation. */
    public StandInServer.Response handle(String type, Accounts.Activation activation) throws IOException {
        Accounts.User user = activation.user;
        if (type.equals("get-bundles")) {
            JsonElement lists = read("bundles.json");
            return XmlCommands.ok(lists.isJsonObject() ? lists(lists.getAsJsonObject()) : "<bundles/>");
        }
        if (type.equals("get-active-user-bundles")) {
            return XmlCommands.ok(elements("user-bundles", "user-bundle", user == null ? null : user.userBundles));
        }
        JsonObject status = user == null ? null : user.subscriptionStatus;
        if (status == null) {
            return XmlCommands.ok(NONE);
        }
        JsonObject attributes = status.deepCopy();
        attributes.remove("bundles");
        return XmlCommands.ok(element("account-status", attributes) + elements("bundles", "bundle", status.get("bundles")));
    }

    /** subscriptions/trial/eligibility, in the form of TrialEligibilityResponse. */
    public StandInServer.Response trialEligibility(StandInServer.Request request) {
        Accounts.Activation activation = server.accounts.findByToken(RestApi.token(request));
        if (activation == null) {
            return StandInServer.Response.json(401, "{\"message\":\"No valid access token\"}");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isEligible", activation.user != null && activation.user.trialEligible);
        return StandInServer.Response.json(200, answer.toString());
    }

    private JsonElement read(String name) throws IOException {
        File file = new File(server.catalog.filesDir.getParentFile(), name);
        if (!file.exists()) {
            return new JsonArray();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /** Each array of the object as a list element, whose items are named as the list is, less its last letter. */
    private static String lists(JsonObject object) {
        StringBuilder xml = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            xml.append(elements(entry.getKey(), entry.getKey().substring(0, entry.getKey().length() - 1), entry.getValue()));
        }
        return xml.toString();
    }

    /** A list element holding one item element per object of the array (none without one). */
    private static String elements(String list, String item, JsonElement array) {
        StringBuilder xml = new StringBuilder("<").append(list).append('>');
        if (array != null) {
            for (JsonElement object : array.getAsJsonArray()) {
                xml.append(element(item, object.getAsJsonObject()));
            }
        }
        return xml.append("</").append(list).append('>').toString();
    }

    /** An element whose attributes are the object's values; an array value is a list of child items. */
    private static String element(String name, JsonObject object) {
        StringBuilder attributes = new StringBuilder();
        StringBuilder children = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                children.append(elements(entry.getKey(), "item", entry.getValue()));
            } else {
                attributes.append(XmlCommands.attribute(entry.getKey(), entry.getValue().getAsString()));
            }
        }
        return "<" + name + attributes + ">" + children + "</" + name + ">";
    }
}
