// Part of the stand-in server (see StandInServer): the interests (topics) of interests.json in its
// data folder (none without it), and catalog/interests, the interest search that
// app.display.ArticleListHolder builds: the interests whose name or description holds q, from
// offset on, at most limit of them, as "items" of id, name and description.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Interests {
    public static final class Interest {
        public int id;
        public String name;
        public String description;
    }

    private Interests() {
    }

    static StandInServer.Response search(StandInServer server, StandInServer.Request request) throws IOException {
        List<Interest> interests = new ArrayList<>();
        File file = new File(server.catalog.filesDir.getParentFile(), "interests.json");
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                interests = new Gson().fromJson(reader, new TypeToken<List<Interest>>() { }.getType());
            }
        }
        String q = request.param("q") == null ? "" : request.param("q").trim().toLowerCase(Locale.ROOT);
        List<Interest> found = new ArrayList<>();
        for (Interest interest : interests) {
            if (interest.name.toLowerCase(Locale.ROOT).contains(q)
                    || (interest.description != null && interest.description.toLowerCase(Locale.ROOT).contains(q))) {
                found.add(interest);
            }
        }
        int offset = Math.max(0, request.intParam("offset", 0));
        int limit = Math.max(0, request.intParam("limit", found.size()));
        JsonArray items = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", found.get(i).id);
            item.addProperty("name", found.get(i).name);
            item.addProperty("description", found.get(i).description);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return StandInServer.Response.json(200, answer.toString());
    }
}
