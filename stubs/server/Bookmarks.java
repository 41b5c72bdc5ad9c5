// Part of the stand-in server (see StandInServer): the bookmarks, an article's place in the user's
// collections. v1/articles/<id>/collections/ (GET; PUT of CollectionApi.buildCollectionsBody's
// {"collections":[{"id":...}]} puts the article in those collections and out of the others; DELETE
// takes it out of all) answers the article's collections as Article.setReadIdsFromJson reads them;
// users/<uid>/collections/<id>/items pages a collection's articles (startToken, limit) in the
// "Items"/"Meta" form BookmarksFeedProvider reads (in the content proxy's Status/Data envelope when
// useContentProxy is asked for); uid is the caller's profile id, its account number. Every user has
// the "readlater" collection.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Bookmarks {
    public final StandInServer server;

    public Bookmarks(StandInServer server) {
        this.server = server;
    }

    /** Answers the bookmark requests of the activation's user (its store); null for any other request. */
    public StandInServer.Response handle(StandInServer.Request request, String path, Accounts.Activation activation, Accounts.Store store) {
        readLater(store);
        String[] parts = path.split("/");
        if (parts.length == 4 && path.startsWith("v1/articles/") && parts[3].equals("collections")) {
            return articleCollections(request, parts[2], store);
        }
        if (parts.length == 5 && parts[0].equals("users") && parts[2].equals("collections") && parts[4].equals("items")
                && request.method.equals("GET")) {
            // Only the caller's own collections, under its profile id (the account number).
            boolean own = activation.user != null && parts[1].equals(String.valueOf(activation.user.accountNumber));
            return own ? items(request, parts[3], store) : StandInServer.Response.json(404, "{\"message\":\"No such user\"}");
        }
        return null;
    }

    private static void readLater(Accounts.Store store) {
        if (find(store, "readlater") == null) {
            Accounts.CollectionData readLater = new Accounts.CollectionData();
            readLater.collectionId = "readlater";
            readLater.displayName = "read later";
            readLater.type = 1;
            store.collections.add(0, readLater);
        }
    }

    private static Accounts.CollectionData find(Accounts.Store store, String id) {
        for (Accounts.CollectionData collection : store.collections) {
            if (collection.collectionId.equals(id)) {
                return collection;
            }
        }
        return null;
    }

    private StandInServer.Response articleCollections(StandInServer.Request request, String id, Accounts.Store store) {
        long articleId;
        try {
            articleId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            return StandInServer.Response.json(404, "{\"message\":\"No such article\"}");
        }
        if (server.catalog.findArticle(articleId) == null) {
            return StandInServer.Response.json(404, "{\"message\":\"No such article\"}");
        }
        if (request.method.equals("PUT")) {
            Set<String> ids = new LinkedHashSet<>();
            try {
                for (JsonElement element : JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("collections")) {
                    ids.add(element.getAsJsonObject().get("id").getAsString());
                }
            } catch (RuntimeException e) {
                return StandInServer.Response.json(400, "{\"message\":\"No collections\"}");
            }
            for (String collectionId : ids) {
                if (find(store, collectionId) == null) {
                    return StandInServer.Response.json(404, "{\"message\":\"No such collection\"}");
                }
            }
            for (Accounts.CollectionData collection : store.collections) {
                if (ids.contains(collection.collectionId)) {
                    collection.articleIds.add(articleId);
                } else {
                    collection.articleIds.remove(articleId);
                }
            }
        } else if (request.method.equals("DELETE")) {
            for (Accounts.CollectionData collection : store.collections) {
                collection.articleIds.remove(articleId);
            }
        } else if (!request.method.equals("GET")) {
            return null;
        }
        JsonArray collections = new JsonArray();
        for (Accounts.CollectionData collection : store.collections) {
            if (collection.articleIds.contains(articleId)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", collection.collectionId);
                collections.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("collections", collections);
        return StandInServer.Response.json(200, answer.toString());
    }

    /** A page of the collection's articles, the last bookmarked first; LastToken is the next page's offset. */
    private StandInServer.Response items(StandInServer.Request request, String collectionId, Accounts.Store store) {
        Accounts.CollectionData collection = find(store, collectionId);
        if (collection == null) {
            return StandInServer.Response.json(404, "{\"message\":\"No such collection\"}");
        }
        List<Long> ids = new ArrayList<>(collection.articleIds);
        java.util.Collections.reverse(ids);
        int offset = Math.max(0, request.intParam("startToken", 0));
        int limit = Math.max(0, request.intParam("limit", ids.size()));
        JsonArray items = new JsonArray();
        for (int i = offset; i < ids.size() && i < offset + limit; i++) {
            Catalog.ArticleData article = server.catalog.findArticle(ids.get(i));
            JsonObject item = new JsonObject();
            item.addProperty("Id", String.valueOf(article.id));
            item.addProperty("Type", 1);
            item.add("Data", ArticleSearch.article(article));
            items.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("LastToken", String.valueOf(offset + items.size()));
        JsonObject answer = new JsonObject();
        answer.add("Items", items);
        answer.add("Meta", meta);
        if ("true".equals(request.param("useContentProxy"))) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("Status", "success");
            envelope.add("Data", answer);
            answer = envelope;
        }
        return StandInServer.Response.json(200, answer.toString());
    }
}
