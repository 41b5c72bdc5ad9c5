// Part of the stand-in server (see StandInServer): an article's comments (articlecomments/*, as
// ArticleCommentsLoader and AddCommentView send them), kept in memory in Accounts: the thread
// (GetArticleThread) in the form CommentThread.bind reads (in the content proxy's Status/Data
// envelope when asked for), a new comment or reply (PostComment) and an edit (EditComment) of
// one's own comment, each answered with the thread. Posting needs a signed-in account's access
// token; an article of an issue the caller may not read takes no comments.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ArticleComments {
    public final StandInServer server;

    public ArticleComments(StandInServer server) {
        this.server = server;
    }

    public StandInServer.Response handle(StandInServer.Request request, String path) {
        Accounts.Activation activation = server.accounts.findByToken(RestApi.token(request));
        if (path.equals("articlecomments/GetArticleThread")) {
            Catalog.ArticleData article = find(request.param("articleid"));
            if (!"true".equals(request.param("useContentProxy"))) {
                return article == null ? error(404, "No such article") : StandInServer.Response.json(200, thread(article, activation).toString());
            }
            // Through the content proxy the answer comes in the Status/Data envelope RestRequest unwraps.
            JsonObject envelope = new JsonObject();
            envelope.addProperty("Status", article == null ? "error" : "success");
            envelope.add("Data", article == null ? JsonParser.parseString("{\"Message\":\"No such article\"}") : thread(article, activation));
            return StandInServer.Response.json(200, envelope.toString());
        }
        boolean edit = path.equals("articlecomments/EditComment");
        if (!request.method.equals("POST") || !(edit || path.equals("articlecomments/PostComment"))) {
            return null;
        }
        if (activation == null || activation.user == null) {
            return error(401, "Sign in to comment");
        }
        Map<String, String> form = form(request.body);
        Catalog.ArticleData article = find(form.get("articleId"));
        String text = form.get("text");
        if (article == null) {
            return error(404, "No such article");
        }
        if (!Articles.readable(article, activation)) {
            return error(403, "No access to the article");
        }
        if (text == null || text.trim().isEmpty()) {
            return error(400, "No text");
        }
        long parentId = parseId(form.get("parentPostId"));
        if (edit) {
            Accounts.Comment comment = server.accounts.findComment(parentId);
            if (comment == null || comment.articleId != article.id || !comment.author.equals(activation.user.userName)) {
                return error(403, "Not your comment");
            }
            comment.text = text;
        } else {
            Accounts.Comment parent = parentId > 0 ? server.accounts.findComment(parentId) : null;
            if (parentId > 0 && (parent == null || parent.articleId != article.id)) {
                return error(404, "No such comment");
            }
            server.accounts.addComment(article.id, parentId, activation.user.userName, text);
        }
        return StandInServer.Response.json(200, thread(article, activation).toString());
    }

    private JsonObject thread(Catalog.ArticleData article, Accounts.Activation activation) {
        JsonArray posts = new JsonArray();
        for (Accounts.Comment comment : server.accounts.commentsOf(article.id)) {
            Accounts.User user = user(comment.author);
            JsonObject post = new JsonObject();
            post.addProperty("IsDeleted", false);
            post.addProperty("PostId", String.valueOf(comment.id));
            post.addProperty("ParentPostId", String.valueOf(comment.parentId));
            post.addProperty("RawText", comment.text);
            post.addProperty("CommentKey", "c" + comment.id);
            post.addProperty("UserAccountNumber", user != null ? user.accountNumber : 0);
            JsonObject profile = new JsonObject();
            profile.addProperty("Nickname", comment.author);
            profile.addProperty("ProfileName", comment.author);
            profile.addProperty("IsCurrentUser", activation != null && activation.user != null
                    && activation.user.userName.equals(comment.author));
            post.add("UserProfile", profile);
            post.addProperty("PostTimeStamp", comment.date);
            post.addProperty("LikeItVotes", count(comment, 1));
            post.addProperty("HateItVotes", count(comment, -1));
            Integer vote = activation != null && activation.user != null ? comment.votes.get(activation.user.userName) : null;
            post.addProperty("CurrentVote", vote != null ? vote : 0);
            posts.add(post);
        }
        JsonObject json = new JsonObject();
        json.addProperty("ArticleId", String.valueOf(article.id));
        json.addProperty("ArticleTitle", article.title);
        json.addProperty("IssueId", article.issue.issueId());
        json.addProperty("LikeItVotes", 0);
        json.addProperty("HateItVotes", 0);
        json.addProperty("CurrentArticleVote", 0);
        json.addProperty("PostsCount", posts.size());
        json.add("Posts", posts);
        return json;
    }

    private static int count(Accounts.Comment comment, int vote) {
        int count = 0;
        for (int value : comment.votes.values()) {
            count += value == vote ? 1 : 0;
        }
        return count;
    }

    private Accounts.User user(String userName) {
        for (Accounts.User user : server.accounts.users) {
            if (user.userName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    private Catalog.ArticleData find(String id) {
        long number = parseId(id);
        return number > 0 ? server.catalog.findArticle(number) : null;
    }

    private static long parseId(String id) {
        try {
            return id == null ? 0 : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body == null ? new String[0] : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static StandInServer.Response error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return StandInServer.Response.json(status, answer.toString());
    }
}
