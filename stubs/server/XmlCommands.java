// Part of the stand-in server (see StandInServer): the XML service commands the app posts to
// .../services/ (ServiceRequest's <nd><request type='...'> envelope), answered in the <nd><response>
// form that the app's listeners read. It grants no paid access: licence, order and key requests are
// refused (but a signed-in account's subscription to a title, Subscriptions); the subscription
// status and the bundles are what the data says (AccountStatus).
package server;

import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class XmlCommands {
    public static final int ERROR_NOT_AUTHORIZED = 101;
    public static final int ERROR_BAD_CREDENTIALS = 102;
    public static final int ERROR_REFUSED = 103;
    public static final int ERROR_BAD_REQUEST = 104;

    public final StandInServer server;

    public XmlCommands(StandInServer server) {
        this.server = server;
    }

    public StandInServer.Response handle(StandInServer.Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body.getBytes(StandardCharsets.UTF_8)));
        NodeList requests = document.getElementsByTagName("request");
        if (requests.getLength() == 0) {
            return StandInServer.Response.text(400, "No <request> in the posted XML");
        }
        Element command = (Element) requests.item(0);
        String type = command.getAttribute("type");
        request.command = type;
        System.err.println("stand-in server: command " + type);
        switch (type) {
            case "ping":
            case "dq-discovery":
                // No secure host: the app keeps the server_path address.
                return ok("");
            case "get-base-urls":
                return ok(baseUrls(request.baseUrl));
            case "get-online-view-url":
                return ok(element("onlineViewUrl", request.baseUrl));
            case "get-thumbnail-urls": return IssueImages.thumbnailUrls(request);
            case "register-device":
                return registerDevice(request, command);
            case "universal-register":
                // The app's sign-in: the account's name and password; a partner (social) sign-in is refused.
                return text(command, "social-data") != null || text(command, "device-username") == null
                        ? error(ERROR_BAD_CREDENTIALS, "Only the server's own accounts sign in") : registerDevice(request, command);
            case "get-user-services":
                return userServices(command);
            case "sign-up":
            case "register-account":
                return error(ERROR_REFUSED, "Registration is not offered here; sign in with an account of the server's data");
            case "register-by-key":
            case "cancel-bundle":
            case "manage-gifted-access":
                return error(ERROR_REFUSED, "No licence, order or access key is granted");
            default:
                break;
        }
        Accounts.Activation activation = server.accounts.findActivation(text(command, "activation-number"));
        if (activation == null) {
            return error(ERROR_NOT_AUTHORIZED, "Unknown activation");
        }
        activation.lastActiveAt = System.currentTimeMillis() / 1000;
        String deviceToken = text(document.getDocumentElement(), "device-token");
        if (deviceToken != null) {
            activation.pushToken = deviceToken;
        }
        if (type.equals("get-user-profile")) return ok(new AccountProfiles(server).userProfile(activation));
        if (type.equals("get-activations")) return ok(new AccountProfiles(server).activations(activation));
        if (type.equals("get-latest-issue-info")) return new CatalogUpdates(server).latestIssueInfo(command);
        if (type.equals("get-subscription-status") || type.equals("get-bundles") || type.equals("get-active-user-bundles")) return new AccountStatus(server).handle(type, activation);
        switch (type) {
            case "unregister":
                return new AccountProfiles(server).unregister(command, activation);
            case "get-access-token":
                return ok(element("accessToken", server.accounts.newToken(activation)));
            case "authorize":
                return ok(element("accessToken", server.accounts.newToken(activation)));
            case "get-auth-ticket":
                return ok(element("ticket", server.accounts.newToken(activation)));
            case "get-config":
                return ok(config());
            case "get-catalog":
                return ok(catalog());
            case "check-catalog":
                return ok("");
            case "get-issues":
                return ok(issueAccess(activation, command));
            case "get-messages":
                return ok(messages(request.baseUrl, activation));
            case "delete-messages":
                return ok("");
            case "get-subscriptions": return new Subscriptions(server).list(activation);
            case "delete-order": return new Subscriptions(server).deleteOrder(activation, command);
            case "create-order2": return new Subscriptions(server).createOrder(activation, command);
            case "get-newspaper-radio": return Radio.newspaperRadio(server, request, command);
            default:
                return null;
        }
    }

    private String baseUrls(String baseUrl) {
        StringBuilder xml = new StringBuilder("<resources>");
        String[] urlResources = {"online-view", "book-services", "book-access-services", "book-catalog-services",
                "book-events-services", "book-purchase-services", "book-users-services"};
        for (String key : urlResources) {
            xml.append('<').append(key).append('>').append(element("version", "1")).append(element("url", baseUrl))
                    .append("</").append(key).append('>');
        }
        return xml.append("</resources>").toString();
    }

    /**
     * Device registration (device id and hash), or sign-in when the authentication names the
     * device separately (device-username): then the account's password is checked.
     */
    private StandInServer.Response registerDevice(StandInServer.Request request, Element command) {
        String serviceName = text(command, "service-name");
        String userName = text(command, "user-name");
        String deviceName = text(command, "device-username");
        Accounts.User user = null;
        if (deviceName != null) {
            user = server.accounts.checkPassword(userName, text(command, "user-password"));
            if (user == null) {
                return error(ERROR_BAD_CREDENTIALS, "Wrong user name or password");
            }
        } else {
            deviceName = userName;
            if (deviceName == null || text(command, "device-id") == null) {
                return error(ERROR_BAD_REQUEST, "No device named");
            }
        }
        Catalog catalog = server.catalog;
        if (serviceName == null || !serviceName.equalsIgnoreCase(catalog.serviceName)) {
            serviceName = catalog.serviceName;
        }
        Accounts.Activation activation = server.accounts.activate(serviceName, deviceName, user);
        activation.clientNumber = text(command, "client-number");
        activation.clientName = text(command, "client-name");
        StringBuilder xml = new StringBuilder()
                .append(element("activation-number", activation.number))
                .append(element("activation-id", activation.id))
                .append(element("service-url", request.baseUrl + "services/"))
                .append(element("baseapplication-url", request.baseUrl))
                .append(element("service-name", serviceName))
                .append(element("display-service-name", catalog.displayName))
                .append(element("user-name", user != null ? user.userName : deviceName));
        if (user != null) {
            xml.append("<user-profile>")
                    .append(element("first-name", user.firstName))
                    .append(element("last-name", user.lastName))
                    .append(element("user-name", user.userName))
                    .append(element("logon-name", user.userName))
                    .append(element("account-number", String.valueOf(user.accountNumber)))
                    .append("</user-profile>");
        }
        return ok(xml.toString());
    }

    private StandInServer.Response userServices(Element command) {
        Accounts.User user = server.accounts.checkPassword(text(command, "user-name"), text(command, "user-password"));
        if (user == null) {
            return error(ERROR_BAD_CREDENTIALS, "Wrong user name or password");
        }
        Catalog catalog = server.catalog;
        return ok("<services><service service-name=\"" + escape(catalog.serviceName) + "\" display-service-name=\""
                + escape(catalog.displayName) + "\"/></services>");
    }

    private String config() {
        StringBuilder xml = new StringBuilder();
        for (Map.Entry<String, String> entry : server.catalog.config.entrySet()) {
            xml.append("<string name=\"").append(escape(entry.getKey())).append("\">").append(escape(entry.getValue())).append("</string>");
        }
        return xml.toString();
    }

    private String catalog() throws IOException {
        List<String> radioLanguages = Radio.load(server.catalog.filesDir.getParentFile()).languages;
        StringBuilder xml = new StringBuilder("<newspapers>");
        for (Catalog.Publication publication : server.catalog.publications) {
            Catalog.IssueData latest = publication.latestIssue();
            Catalog.Page firstPage = latest != null && !latest.pages.isEmpty() ? latest.pages.get(0) : null;
            xml.append("<newspaper")
                    .append(attribute("cid", publication.cid))
                    .append(attribute("parentCid", publication.cid))
                    .append(attribute("title", publication.name))
                    .append(attribute("type", publication.type))
                    .append(attribute("country", publication.country))
                    .append(attribute("languageIso", publication.language))
                    .append(attribute("media", publication.media))
                    .append(attribute("schedule", publication.schedule))
                    .append(attribute("free", String.valueOf(publication.free)))
                    .append(attribute("rightToLeft", String.valueOf(publication.rightToLeft)))
                    .append(attribute("hidden", "false"))
                    .append(attribute("languageSupported", String.valueOf(radioLanguages.contains(publication.language))));
            if (latest != null) {
                xml.append(attribute("issueDate", latest.date)).append(attribute("issueVersion", String.valueOf(latest.version)))
                        .append(attribute("layoutVersion", "1"));
            }
            if (firstPage != null) {
                xml.append(attribute("previewWidth", String.valueOf(firstPage.width)))
                        .append(attribute("previewHeight", String.valueOf(firstPage.height)));
            }
            xml.append("/>");
        }
        // Each document is listed as a title of type Document under its id, as the app names a document's title.
        for (JsonObject document : server.catalog.documents) {
            xml.append("<newspaper")
                    .append(attribute("cid", document.get("id").getAsString()))
                    .append(attribute("parentCid", document.get("id").getAsString()))
                    .append(attribute("title", document.get("title").getAsString()))
                    .append(attribute("type", "Document"))
                    .append(attribute("languageIso", document.get("language").getAsString()))
                    .append(attribute("media", ""))
                    .append(attribute("schedule", ""))
                    .append(attribute("free", "true"))
                    .append(attribute("hidden", "false"))
                    .append("/>");
        }
        return xml.append("</newspapers>").toString();
    }

    /**
     * The access answer for one issue: result 0 (the issue is delivered: queued for the device and
     * pushed to it) for a free title or issue, else 3 (to be bought: its title, cid and date, which the
     * payment options read) with no price: nothing paid is granted.
     */
    private String issueAccess(Accounts.Activation activation, Element command) {
        Catalog.IssueData issue = server.catalog.findIssue(text(command, "CID"), text(command, "issueDate"));
        if (issue == null) {
            return "<issue result=\"6\" request-access-result=\"410\" result-description=\"IssueNotFound\"/>";
        }
        if (!issue.isFree()) {
            return "<issue result=\"3\"" + attribute("issue-id", issue.issueId()) + attribute("cid", issue.publication.cid)
                    + attribute("date", issue.date) + attribute("issue-title", issue.publication.name) + "/>";
        }
        synchronized (activation.issueIds) {
            activation.issueIds.add(issue.issueId());
        }
        // The delivery is pushed to the device, whose messaging service then syncs the delivery queue.
        FirebaseMessaging.send(activation.pushToken, Collections.singletonMap("do-get-messages-only", "1"));
        return "<issue result=\"0\"" + attribute("issue-id", issue.issueId()) + "/>";
    }

    /** The delivery queue: one newspaper message per issue delivered to this activation. */
    private String messages(String baseUrl, Accounts.Activation activation) {
        SimpleDateFormat sent = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        StringBuilder xml = new StringBuilder();
        String[] issueIds;
        synchronized (activation.issueIds) {
            issueIds = activation.issueIds.toArray(new String[0]);
        }
        for (String issueId : issueIds) {
            Catalog.IssueData issue = server.catalog.findIssueById(issueId);
            if (issue == null) {
                continue;
            }
            xml.append("<message type=\"newspaper\"").append(attribute("id", String.valueOf(activation.messageId.getAndIncrement())))
                    .append(attribute("sent-time", sent.format(new Date()))).append('>')
                    .append(element("issue-id", issueId))
                    .append(element("title", issue.publication.name))
                    .append(element("pages", String.valueOf(issue.pages.size())))
                    .append(element("enable-smart", String.valueOf(!issue.articles.isEmpty())))
                    .append(element("country", issue.publication.country))
                    .append(element("language", issue.publication.language))
                    .append(element("get-license-url3", baseUrl + "issue/activate?issueId=" + issueId + "&activation=" + activation.number))
                    .append("</message>");
        }
        return xml.toString();
    }

    public static StandInServer.Response ok(String body) {
        return StandInServer.Response.xml("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><response>" + body + "</response></nd>");
    }

    public static StandInServer.Response error(int code, String message) {
        return ok(element("error-code", String.valueOf(code)) + element("error-message", message));
    }

    /** The text of the first element of this name inside the request, null when there is none or it is empty. */
    public static String text(Element root, String name) {
        NodeList nodes = root.getElementsByTagName(name);
        if (nodes.getLength() == 0) {
            return null;
        }
        String value = nodes.item(0).getTextContent();
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    public static String element(String name, String value) {
        return value == null ? "" : "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    public static String attribute(String name, String value) {
        return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
    }

    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
