// Part of the stand-in server (see StandInServer): the home feed (homefeed.BookmarksFeed's
// GET v1/publications/feed/latest-news), the articles of the free issues in catalog.json, latest issue
// first, a page of "limit" after the "token" of the page before, answered in the form its mapper reads:
// "items" of type 1 whose "Data" is an article in ArticleParser's "Id" shape (as Articles sends it),
// and "meta" with the "lastToken" of the next page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class HomeFeed {
    public final StandInServer server;

    public HomeFeed(StandInServer server) {
        this.server = server;
    }

    public StandInServer.Response handle(StandInServer.Request request, String path) {
        if (!request.method.equals("GET") || !path.equals("v1/publications/feed/latest-news")) {
            return null;
        }
        List<Catalog.IssueData> issues = new ArrayList<>();
        for (Catalog.Publication publication : server.catalog.publications) {
            for (Catalog.IssueData issue : publication.issues) {
                if (issue.isFree()) {
                    issues.add(issue);
                }
            }
        }
        issues.sort(Comparator.comparing((Catalog.IssueData issue) -> issue.date).reversed());
        List<Catalog.ArticleData> articles = new ArrayList<>();
        for (Catalog.IssueData issue : issues) {
            articles.addAll(issue.articles);
        }
        String token = request.param("token");
        int offset = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int limit = Math.max(0, request.intParam("limit", articles.size()));
        Articles writer = new Articles(server);
        JsonArray items = new JsonArray();
        for (int i = offset; i < articles.size() && i < offset + limit; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("Id", String.valueOf(articles.get(i).id));
            item.addProperty("Type", 1);
            item.add("Data", writer.toJson(articles.get(i), null));
            items.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("lastToken", String.valueOf(offset + items.size()));
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.add("meta", meta);
        return StandInServer.Response.json(200, answer.toString());
    }
}
