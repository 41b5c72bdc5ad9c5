// Part of the stand-in server (see StandInServer): the REST requests (RestRequest's paths under the
// online-view address), the issue activation answer and the issue files, in the JSON and XML forms
// that the app's parsers read. Per-user data needs the access token of get-access-token; purchase,
// trial and gift requests are refused (the trial eligibility is the data's, AccountStatus).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class RestApi {
    public final StandInServer server;

    public RestApi(StandInServer server) {
        this.server = server;
    }

    public StandInServer.Response handle(StandInServer.Request request) throws IOException {
        String path = request.path.endsWith("/") ? request.path.substring(0, request.path.length() - 1) : request.path;
        if (path.equals("subscriptions/trial/eligibility")) return new AccountStatus(server).trialEligibility(request);
        if (path.startsWith("v1/purchase/") || path.startsWith("subscriptions/") || path.startsWith("gifts/")
                || path.startsWith("v1/gifts/") || path.startsWith("contentRestrictions/")) {
            return refused("No purchase, subscription, trial or gift is granted");
        }
        if (path.startsWith("articles/") || path.matches("v1/articles/[^/]+")) {
            return new Articles(server).handle(request, path);
        }
        if (path.startsWith("articlecomments/")) {
            return new ArticleComments(server).handle(request, path);
        }
        if (path.equals("user/getlatestreadissues") || path.equals("catalog/key")) return new CatalogUpdates(server).handle(request, path);
        if (path.equals("issue/activate") || path.startsWith("issue/files/")) return new IssueFiles(server).handle(request, path);
        if (path.startsWith("v1/publications/feed/")) return new HomeFeed(server).handle(request, path);
        if (path.equals("config") || path.startsWith("image/")) return new IssueImages(server).handle(request, path);
        if (request.method.equals("GET") && path.startsWith("catalog/v1/documents/")) {
            JsonObject document = server.catalog.findDocument(path.substring("catalog/v1/documents/".length()));
            return document == null ? null : StandInServer.Response.json(200, document.toString());
        }
        switch (request.method + " " + path) {
            case "GET catalog/publications":
                return publications(request);
            case "GET catalog/issue-dates":
                return issueDates(request);
            case "GET catalog/masthead":
                return masthead(request);
            case "GET v2/search":
                return new ArticleSearch(server).handle(request);
            case "GET catalog/interests":
                return Interests.search(server, request);
            default:
                break;
        }
        Accounts.Activation activation = server.accounts.findByToken(token(request));
        if (activation == null) {
            return path.equals("favorites") || path.startsWith("collections") || path.equals("onboarding/status")
                    ? StandInServer.Response.json(401, "{\"message\":\"No valid access token\"}") : null;
        }
        StandInServer.Response account = new AccountProfiles(server).handle(request, path, activation);
        if (account != null) return account;
        Accounts.Store store = server.accounts.store(activation);
        synchronized (store) {
            StandInServer.Response bookmarks = new Bookmarks(server).handle(request, path, activation, store);
            if (bookmarks != null) return bookmarks;
            StandInServer.Response history = SearchHistory.handle(request, path, store);
            if (history != null) return history;
            if (path.equals("favorites")) {
                return favorites(request, store);
            }
            if (path.equals("collections")) {
                return collections(request, store);
            }
            if (path.startsWith("collections/") && request.method.equals("DELETE")) {
                String id = path.substring("collections/".length());
                boolean removed = store.collections.removeIf(c -> c.collectionId.equals(id));
                return removed ? StandInServer.Response.json(200, "{}") : StandInServer.Response.json(404, "{\"message\":\"No such collection\"}");
            }
            if (path.equals("onboarding/status")) {
                if (request.method.equals("POST")) {
                    store.onboardingStatus = request.intParam("status", store.onboardingStatus);
                }
                JsonObject status = new JsonObject();
                status.addProperty("status", store.onboardingStatus);
                return StandInServer.Response.json(200, status.toString());
            }
        }
        return null;
    }

    /** A page of titles: q, offset and limit, orderBy ("name asc", "latestIssueDate desc", else by rank). */
    private StandInServer.Response publications(StandInServer.Request request) {
        List<Catalog.Publication> found = server.catalog.search(request.param("q"), request.param("orderBy"));
        int offset = Math.max(0, request.intParam("offset", 0));
        int limit = Math.max(0, request.intParam("limit", found.size()));
        JsonArray items = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            Catalog.Publication publication = found.get(i);
            Catalog.IssueData latest = publication.latestIssue();
            if (latest == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", publication.id);
            item.addProperty("cid", publication.cid);
            item.addProperty("name", publication.name);
            item.addProperty("slug", publication.slug);
            item.addProperty("isFree", publication.free);
            JsonObject issue = new JsonObject();
            issue.addProperty("id", latest.id);
            issue.addProperty("cid", publication.cid);
            issue.addProperty("issueDate", latest.date + "T00:00:00Z");
            item.add("latestIssue", issue);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.addProperty("totalCount", found.size());
        return StandInServer.Response.json(200, answer.toString());
    }

    /** The issue dates of one or several titles (cid, comma-separated), from the since date (yyyy-MM-dd) on, latest first. */
    private StandInServer.Response issueDates(StandInServer.Request request) {
        String cids = request.param("cid");
        if (cids == null) {
            return StandInServer.Response.json(400, "{\"message\":\"No cid\"}");
        }
        String since = request.param("since");
        List<Catalog.IssueData> issues = new ArrayList<>();
        for (String cid : cids.split(",")) {
            Catalog.Publication publication = server.catalog.findByCid(cid.trim());
            if (publication == null) {
                continue;
            }
            for (Catalog.IssueData issue : publication.issues) {
                if (since != null && issue.date.compareTo(since) < 0) {
                    continue;
                }
                issues.add(issue);
            }
        }
        // Latest first, as the app reads them: the first of a title is its latest issue.
        issues.sort(Comparator.comparing((Catalog.IssueData issue) -> issue.date).reversed());
        JsonArray items = new JsonArray();
        for (Catalog.IssueData issue : issues) {
            JsonObject item = new JsonObject();
            item.addProperty("date", issue.date);
            item.addProperty("cid", issue.publication.cid);
            item.addProperty("issueVersion", issue.version);
            item.addProperty("isFree", issue.isFree());
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return StandInServer.Response.json(200, answer.toString());
    }

    private StandInServer.Response masthead(StandInServer.Request request) {
        Catalog.Publication publication = server.catalog.findByCid(request.param("cid"));
        if (publication == null || publication.masthead == null) {
            return StandInServer.Response.json(404, "{\"message\":\"No masthead\"}");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("colorImageId", publication.masthead.colorImageId);
        answer.addProperty("whiteImageId", publication.masthead.whiteImageId);
        answer.addProperty("width", publication.masthead.width);
        answer.addProperty("height", publication.masthead.height);
        return StandInServer.Response.json(200, answer.toString());
    }

    /**
     * The favourite titles (items of cid); POST adds the cid parameter's title, DELETE removes it.
     */
    private StandInServer.Response favorites(StandInServer.Request request, Accounts.Store store) {
        String cid = request.param("cid");
        if (request.method.equals("POST") || request.method.equals("DELETE")) {
            if (cid == null || server.catalog.findByCid(cid) == null) {
                return StandInServer.Response.json(404, "{\"message\":\"No such title\"}");
            }
            if (request.method.equals("POST")) {
                store.favoriteCids.add(cid);
            } else {
                store.favoriteCids.remove(cid);
            }
        }
        JsonArray items = new JsonArray();
        for (String favorite : store.favoriteCids) {
            JsonObject item = new JsonObject();
            item.addProperty("cid", favorite);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return StandInServer.Response.json(200, answer.toString());
    }

    /** The user's collections; POST creates one named by the name parameter. */
    private StandInServer.Response collections(StandInServer.Request request, Accounts.Store store) {
        if (request.method.equals("POST")) {
            String name = request.param("name");
            if (name == null || name.trim().isEmpty()) {
                return StandInServer.Response.json(400, "{\"message\":\"No name\"}");
            }
            Accounts.CollectionData collection = new Accounts.CollectionData();
            collection.collectionId = String.valueOf(server.accounts.nextId());
            collection.displayName = name.trim();
            collection.isDefault = store.collections.isEmpty();
            store.collections.add(collection);
        }
        JsonArray items = new JsonArray();
        int position = 0;
        for (Accounts.CollectionData collection : store.collections) {
            JsonObject item = new JsonObject();
            item.addProperty("id", collection.collectionId);
            item.addProperty("name", collection.displayName);
            item.addProperty("contentCount", String.valueOf(collection.articleIds.size()));
            item.addProperty("isPublic", collection.isPublic);
            item.addProperty("isDefault", collection.isDefault);
            item.addProperty("type", collection.type);
            item.addProperty("position", position++);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return StandInServer.Response.json(200, answer.toString());
    }

    static String token(StandInServer.Request request) {
        String token = request.param("accessToken");
        if (token == null && request.authorization != null && request.authorization.startsWith("Bearer ")) {
            token = request.authorization.substring("Bearer ".length()).trim();
        }
        return token;
    }

    private static StandInServer.Response refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return StandInServer.Response.json(403, answer.toString());
    }
}
