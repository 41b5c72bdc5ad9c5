/*
 * Works as a Function in one of two modes, chosen by kind. In mode 0 the incoming string is a
 * page-set id, target is the Service, and payload is the JSON body of a collections PUT. In any
 * other mode, target is a FeedProvider and payload is the JsonArray of feed items. Those items are
 * filled with article data from the incoming response, edited in place, reported to the provider's
 * callback and returned.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Function;
import homefeed.FeedProvider;

import java.util.HashMap;

public final class ArticleDataMerger implements Function {
    public final int kind;
    public final Object target;
    public final JsonElement payload;

    public ArticleDataMerger(Object target, JsonElement payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object apply(Object item) {
        switch (kind) {
            case 0:
                // The item goes into the request path, and the PUT's Single is the result, so this
                // mode returns a Single rather than a value.
                return PageSetApi.postCollectionsUpdate((String)item, (Service)target, (JsonObject)payload);
            default: {
                FeedProvider provider = (FeedProvider) target;
                JsonArray items = (JsonArray) payload;
                JsonElement response = (JsonElement) item;
                // Throws if the response is not a JSON object. When Articles is not an array, or
                // is an empty one, the items pass through unchanged, yet the provider is still
                // notified.
                JsonElement articles = response.getAsJsonObject().get("Articles");
                if (articles.isJsonArray()) {
                    JsonArray articleArray = articles.getAsJsonArray();
                    if (articleArray.size() > 0) {
                        HashMap articlesById = new HashMap<>(articleArray.size());
                        for (JsonElement article : articleArray) {
                            // Articles that share an Id overwrite each other, so the last one in
                            // the response wins.
                            articlesById.put(article.getAsJsonObject().get("Id").getAsString(), article);
                        }
                        // Type 1 items without their own data get the matching article from the response
                        for (JsonElement entry : items) {
                            JsonObject entryObject = entry.getAsJsonObject();
                            // Both capitalised and lower-case keys are accepted, and the
                            // capitalised one wins when both exist. For example,
                            // {"id":"7","type":1} reads id 7 and type 1.
                            String id = entryObject.get(entryObject.has("Id") ? "Id" : "id").getAsString();
                            String typeKey = "Type";
                            if (!entryObject.has("Type")) {
                                typeKey = "type";
                            }
                            // An entry that already has non-null Data keeps it, and so does one
                            // whose id is absent from the response.
                            if (entryObject.get(typeKey).getAsInt() == 1
                                    && (!entryObject.has("Data") || entryObject.get("Data").isJsonNull())
                                    && articlesById.containsKey(id)) {
                                entryObject.add("Data", (JsonElement) articlesById.get(id));
                            }
                        }
                    }
                }
                // Called with the whole array whether or not any entry was filled.
                provider.notifyCallback(items, 1, 0);
                return items;
            }
        }
    }
}
