// Part of the stand-in server (see StandInServer): the article search (GET v2/search, as
// app.catalog2.SearchViewModel builds it) over the articles of catalog.json, answered in the form
// its mapper reads: "items" of type 1 whose "data" is an article in ArticleParser's lower-case
// shape, the "continuationToken" of the next page and the "queryTokens" matched.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class ArticleSearch {
    public final StandInServer server;

    public ArticleSearch(StandInServer server) {
        this.server = server;
    }

    public StandInServer.Response handle(StandInServer.Request request) {
        String query = request.param("Query");
        if (query == null || query.trim().isEmpty()) {
            return StandInServer.Response.json(400, "{\"message\":\"No query\"}");
        }
        List<String> languages = list(request.param("Languages"));
        List<String> countries = list(request.param("Countries"));
        String start = request.param("StartDate");
        String end = request.param("EndDate");
        List<Catalog.ArticleData> found = new ArrayList<>();
        for (Catalog.ArticleData article : server.catalog.searchArticles(query)) {
            Catalog.Publication publication = article.issue.publication;
            String date = article.issue.date;
            if ((languages.isEmpty() || languages.contains(publication.language))
                    && (countries.isEmpty() || countries.contains(publication.country))
                    && (start == null || start.isEmpty() || date.compareTo(start) >= 0)
                    && (end == null || end.isEmpty() || date.compareTo(end) <= 0)) {
                found.add(article);
            }
        }
        if ("Date".equals(request.param("SortOrder"))) {
            found.sort(Comparator.comparing((Catalog.ArticleData a) -> a.issue.date).reversed());
        }
        int offset = Math.max(0, request.intParam("ContinuationToken", 0));
        if (offset == 0) {
            SearchHistory.record(server, request, query.trim());
        }
        int limit = Math.max(0, request.intParam("Limit", found.size()));
        JsonArray items = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("type", 1);
            item.add("data", article(found.get(i)));
            items.add(item);
        }
        JsonArray tokens = new JsonArray();
        for (String word : query.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            tokens.add(word);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.addProperty("continuationToken", offset + items.size());
        answer.add("queryTokens", tokens);
        return StandInServer.Response.json(200, answer.toString());
    }

    /** One article: the id, texts, a short content of up to 200 characters and its issue and page. */
    static JsonObject article(Catalog.ArticleData article) {
        Catalog.IssueData issue = article.issue;
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(article.id));
        data.addProperty("title", article.title);
        data.addProperty("subtitle", article.subtitle);
        data.addProperty("author", article.author);
        data.addProperty("language", issue.publication.language);
        data.addProperty("shortContent", article.text.length() > 200 ? article.text.substring(0, 200) : article.text);
        JsonObject newspaper = new JsonObject();
        newspaper.addProperty("name", issue.publication.name);
        newspaper.addProperty("cid", issue.publication.cid);
        JsonObject page = new JsonObject();
        page.addProperty("name", String.valueOf(article.page));
        page.addProperty("number", article.page);
        JsonObject issueJson = new JsonObject();
        issueJson.addProperty("issueVer", issue.version);
        issueJson.addProperty("date", issue.date.replace("-", ""));
        issueJson.add("newspaper", newspaper);
        issueJson.add("page", page);
        data.add("issue", issueJson);
        return data;
    }

    private static List<String> list(String value) {
        return value == null || value.isEmpty() || value.equals("null") ? List.of() : Arrays.asList(value.toLowerCase(Locale.ROOT).split(","));
    }
}
