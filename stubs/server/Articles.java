// Part of the stand-in server (see StandInServer): the article requests (ArticleApi.getArticle's
// v1/articles/<id>, ArticleApi.getArticleItems' and Main.loadArticle's articles/GetItems, the article
// view's articles/GetArticle, SimilarSource's articles/<id>/similars: the article's "similars" in
// catalog.json, a page of "limit" from "offset", as "Items" of type 1 with their "Data"), answered from the issues' articles in catalog.json in the form that
// ArticleParser reads (the "Id" form). An article of an issue that the caller may not read (not free,
// not delivered to its activation) is sent as a preview: its title, no text.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class Articles {
    public final StandInServer server;

    public Articles(StandInServer server) {
        this.server = server;
    }

    public StandInServer.Response handle(StandInServer.Request request, String path) {
        if (!request.method.equals("GET")) {
            return null;
        }
        Accounts.Activation activation = server.accounts.findByToken(RestApi.token(request));
        if (path.startsWith("v1/articles/") && path.indexOf('/', "v1/articles/".length()) < 0) {
            Catalog.ArticleData article = find(path.substring("v1/articles/".length()));
            return article == null ? notFound() : StandInServer.Response.json(200, toJson(article, activation).toString());
        }
        if (path.startsWith("articles/") && path.endsWith("/similars")) {
            Catalog.ArticleData article = find(path.substring("articles/".length(), path.length() - "/similars".length()));
            if (article == null) {
                return notFound();
            }
            long[] similars = article.similars == null ? new long[0] : article.similars;
            int offset = Math.max(0, request.intParam("offset", 0));
            int limit = Math.max(0, request.intParam("limit", similars.length));
            JsonArray items = new JsonArray();
            for (int i = offset; i < similars.length && i < offset + limit; i++) {
                Catalog.ArticleData similar = server.catalog.findArticle(similars[i]);
                if (similar != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("Id", String.valueOf(similar.id));
                    item.addProperty("Type", 1);
                    item.add("Data", toJson(similar, activation));
                    items.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("Items", items);
            return StandInServer.Response.json(200, answer.toString());
        }
        if (path.equals("articles/GetItems")) {
            JsonArray items = new JsonArray();
            String ids = request.param("articles");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                Catalog.ArticleData article = find(id.trim());
                if (article != null) {
                    items.add(toJson(article, activation));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("Articles", items);
            return StandInServer.Response.json(200, answer.toString());
        }
        if (path.equals("articles/GetArticle")) {
            // No translations are kept: only the article's own language is served.
            Catalog.ArticleData article = find(request.param("key"));
            String language = request.param("lng");
            if (article == null || (language != null && !language.equalsIgnoreCase(article.issue.publication.language))) {
                return notFound();
            }
            return StandInServer.Response.json(200, toJson(article, activation).toString());
        }
        return null;
    }

    private Catalog.ArticleData find(String id) {
        try {
            return id == null ? null : server.catalog.findArticle(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether the caller may read the article's text: a free issue, or one delivered to its activation. */
    static boolean readable(Catalog.ArticleData article, Accounts.Activation activation) {
        if (article.issue.isFree()) {
            return true;
        }
        if (activation == null) {
            return false;
        }
        synchronized (activation.issueIds) {
            return activation.issueIds.contains(article.issue.issueId());
        }
    }

    JsonObject toJson(Catalog.ArticleData article, Accounts.Activation activation) {
        Catalog.IssueData issue = article.issue;
        boolean full = readable(article, activation);
        JsonObject json = new JsonObject();
        json.addProperty("Id", String.valueOf(article.id));
        json.addProperty("ArticleId", String.valueOf(article.id));
        json.addProperty("ArticleType", full ? 0 : 1);
        json.addProperty("Title", article.title);
        if (article.subtitle != null && !article.subtitle.isEmpty()) {
            json.addProperty("Subtitle", article.subtitle);
        }
        json.addProperty("Byline", article.author);
        JsonObject issueJson = new JsonObject();
        issueJson.addProperty("Id", issue.issueId());
        issueJson.addProperty("Title", issue.publication.name);
        issueJson.addProperty("CID", issue.publication.cid);
        issueJson.addProperty("Language", issue.publication.language);
        json.add("Issue", issueJson);
        JsonArray blocks = new JsonArray();
        // A preview's one block is the teaser (the subtitle, else the title), never the text.
        String teaser = article.subtitle != null && !article.subtitle.isEmpty() ? article.subtitle : article.title;
        for (String paragraph : full ? article.text.split("\n") : new String[] {teaser}) {
            JsonObject block = new JsonObject();
            block.addProperty("Text", paragraph);
            block.addProperty("Role", "text");
            blocks.add(block);
        }
        json.add("Blocks", blocks);
        json.add("Videos", new JsonArray());
        json.add("Images", new JsonArray());
        json.addProperty("Language", issue.publication.language);
        json.addProperty("PageName", String.valueOf(article.page));
        json.addProperty("Page", article.page);
        json.addProperty("Section", article.section);
        // No article votes are kept.
        json.addProperty("Rate", 0);
        json.addProperty("HateItVotes", 0);
        json.addProperty("LikeItVotes", 0);
        json.addProperty("CurrentUserVote", 0);
        json.addProperty("PostsCount", server.accounts.commentsOf(article.id).size());
        json.addProperty("SimilarsCount", article.similars == null ? 0 : article.similars.length);
        return json;
    }

    private static StandInServer.Response notFound() {
        return StandInServer.Response.json(404, "{\"message\":\"No such article\"}");
    }
}
