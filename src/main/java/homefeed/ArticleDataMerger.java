/*
 * Fills in missing article data on feed items from a server response, then reports the merged
 * items to the feed. apply reads the response's "Articles" array and indexes each article by its
 * "Id". For every item of type 1 whose "data" is absent or JSON null, it copies the matching
 * article in under "data", changing the items array in place. It then calls notifyCallback with
 * CACHE_LATEST and returns that same array.
 */
package homefeed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import io.reactivex.functions.Function;

public final class ArticleDataMerger implements Function<JsonElement, JsonArray> {

    public final FeedProvider feed;
    public final JsonArray items;
    public final int mode;

    public ArticleDataMerger(FeedProvider feed, JsonArray items, int mode) {
        this.feed = feed;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public final JsonArray apply(JsonElement json) {
        JsonElement responseArticles = json.getAsJsonObject().get("Articles");

        if (responseArticles.isJsonArray()) {
            JsonArray articles = responseArticles.getAsJsonArray();
            if (articles.size() > 0) {
                // The map is sized to the article count; if two articles share an Id, the later
                // one wins.
                HashMap<String, JsonElement> articleMap = new HashMap<>(articles.size());
                for (JsonElement article : articles) {
                    JsonObject obj = article.getAsJsonObject();
                    articleMap.put(obj.get("Id").getAsString(), article);
                }
                for (JsonElement item : items) {
                    JsonObject itemObj = item.getAsJsonObject();
                    String id = itemObj.get("id").getAsString();
                    int type = itemObj.get("type").getAsInt();

                    JsonElement data = itemObj.get("data");
                    // Items of other types, or ones that already carry data, are left untouched,
                    // as is any item whose lowercase "id" has no article.
                    if (type == 1 && (data == null || data.isJsonNull()) && articleMap.containsKey(id)) {
                        itemObj.add("data", articleMap.get(id));
                    }
                }
            }
        }
        // Reached even when "Articles" is empty or not an array, so the unchanged items are still
        // reported under the given mode.
        feed.notifyCallback(items, mode, HomeFeed.CACHE_LATEST);
        return items;
    }
}
