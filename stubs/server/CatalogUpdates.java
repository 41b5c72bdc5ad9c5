// Part of the stand-in server (see StandInServer): the requests of the app's catalogue update
// besides get-catalog: catalog/key (the catalogue's key), get-latest-issue-info (the latest issue
// of each title asked for, all titles when none is named) and user/getlatestreadissues (the latest
// issue of each title delivered to the caller's activation), in the forms the app's parsers read.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CatalogUpdates {
    public final StandInServer server;

    public CatalogUpdates(StandInServer server) {
        this.server = server;
    }

    public StandInServer.Response handle(StandInServer.Request request, String path) {
        return path.equals("catalog/key") ? catalogKey() : latestReadIssues(request);
    }

    /** The catalogue's key, a JSON string that changes when a title or its latest issue changes. */
    public StandInServer.Response catalogKey() {
        StringBuilder content = new StringBuilder(server.catalog.serviceName);
        for (Catalog.Publication publication : server.catalog.publications) {
            Catalog.IssueData latest = publication.latestIssue();
            content.append('|').append(publication.cid).append(latest != null ? latest.date + "v" + latest.version : "");
        }
        return StandInServer.Response.json(200, new com.google.gson.JsonPrimitive(
                String.format("%s-%08x", server.catalog.serviceName, content.toString().hashCode())).toString());
    }

    /** {@code <cids><cid cid date activated issue-version layout-version width height/>...</cids>}. */
    public StandInServer.Response latestIssueInfo(Element command) {
        List<Catalog.Publication> asked = new ArrayList<>();
        NodeList cids = command.getElementsByTagName("cid");
        for (int i = 0; i < cids.getLength(); i++) {
            Catalog.Publication publication = server.catalog.findByCid(cids.item(i).getTextContent().trim());
            if (publication != null) {
                asked.add(publication);
            }
        }
        if (cids.getLength() == 0) {
            asked.addAll(server.catalog.publications);
        }
        StringBuilder xml = new StringBuilder("<cids>");
        for (Catalog.Publication publication : asked) {
            Catalog.IssueData latest = publication.latestIssue();
            if (latest == null) {
                continue;
            }
            xml.append("<cid").append(XmlCommands.attribute("cid", publication.cid))
                    .append(XmlCommands.attribute("date", latest.date))
                    .append(XmlCommands.attribute("activated", latest.date + " 00:00:00"))
                    .append(XmlCommands.attribute("issue-version", String.valueOf(latest.version)))
                    .append(XmlCommands.attribute("layout-version", "1"));
            if (!latest.pages.isEmpty()) {
                xml.append(XmlCommands.attribute("width", String.valueOf(latest.pages.get(0).width)))
                        .append(XmlCommands.attribute("height", String.valueOf(latest.pages.get(0).height)));
            }
            xml.append("/>");
        }
        return XmlCommands.ok(xml.append("</cids>").toString());
    }

    /** A JSON array of {cid, w, h, d}: per title, the latest issue delivered to this activation. */
    public StandInServer.Response latestReadIssues(StandInServer.Request request) {
        String token = request.param("accessToken");
        if (token == null && request.authorization != null && request.authorization.startsWith("Bearer ")) {
            token = request.authorization.substring("Bearer ".length()).trim();
        }
        Accounts.Activation activation = server.accounts.findByToken(token);
        if (activation == null) {
            return StandInServer.Response.json(401, "{\"message\":\"No valid access token\"}");
        }
        Map<String, Catalog.IssueData> latestByCid = new LinkedHashMap<>();
        synchronized (activation.issueIds) {
            for (String issueId : activation.issueIds) {
                Catalog.IssueData issue = server.catalog.findIssueById(issueId);
                if (issue == null) {
                    continue;
                }
                Catalog.IssueData known = latestByCid.get(issue.publication.cid);
                if (known == null || issue.date.compareTo(known.date) > 0) {
                    latestByCid.put(issue.publication.cid, issue);
                }
            }
        }
        JsonArray items = new JsonArray();
        for (Catalog.IssueData issue : latestByCid.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("cid", issue.publication.cid);
            item.addProperty("w", issue.pages.isEmpty() ? 0 : issue.pages.get(0).width);
            item.addProperty("h", issue.pages.isEmpty() ? 0 : issue.pages.get(0).height);
            item.addProperty("d", issue.date);
            items.add(item);
        }
        return StandInServer.Response.json(200, items.toString());
    }
}
