// Part of the stand-in server (see StandInServer): the user's history of article searches (the
// queries v2/search was asked, latest first, kept per user as the other stored things are), as
// app.api.SearchApi reads and clears it: fts/GetHistory answers a JSON array of the searches that
// hold the pattern, at most rowCount of them; fts/RemoveHistory clears it.
package server;

import com.google.gson.JsonArray;

import java.util.Locale;

public final class SearchHistory {
    private SearchHistory() {
    }

    /** Keeps a query asked by the holder of the request's access token; a repeated one moves to the top. */
    static void record(StandInServer server, StandInServer.Request request, String query) {
        Accounts.Activation activation = server.accounts.findByToken(RestApi.token(request));
        if (activation == null) {
            return;
        }
        Accounts.Store store = server.accounts.store(activation);
        synchronized (store) {
            store.searches.remove(query);
            store.searches.add(0, query);
        }
    }

    static StandInServer.Response handle(StandInServer.Request request, String path, Accounts.Store store) {
        if (path.equals("fts/RemoveHistory")) {
            store.searches.clear();
            return StandInServer.Response.json(200, "{}");
        }
        if (!path.equals("fts/GetHistory")) {
            return null;
        }
        String pattern = request.param("pattern") == null ? "" : request.param("pattern").toLowerCase(Locale.ROOT);
        int rowCount = request.intParam("rowCount", store.searches.size());
        JsonArray answer = new JsonArray();
        for (String query : store.searches) {
            if (answer.size() < rowCount && query.toLowerCase(Locale.ROOT).contains(pattern)) {
                answer.add(query);
            }
        }
        return StandInServer.Response.json(200, answer.toString());
    }
}
