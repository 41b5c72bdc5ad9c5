/*
 * Represents a queued replacement of the set of collections an article belongs to. The fresh
 * constructor splits the given collections into those identified by offline id and those
 * identified by collection id, joining each group into a comma-separated string in the payload;
 * the cursor constructor restores the article id target and the stored payload.
 */
package app.sync.actions;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.HashSet;
import java.util.Set;

import app.di3.PressReaderApp;
import app.json.JsonUtils;

public final class SetArticleCollections extends OfflineAction {
    public String articleId;

    public SetArticleCollections(String articleId, Set<? extends Collection> collections) {
        this.articleId = articleId;
        Set<String> setIds = new HashSet<>();
        Set<String> offlineSetIds = new HashSet<>();

        // Example: offline ids 5, -1 (id "x") and null (id "y") give collections "x,y" in some
        // order and offline_collections "5"; an empty input yields two empty strings, and the sets
        // drop duplicate ids.
        for (Collection collection : collections) {
            // An offline id of -1 means the collection is referenced by its id
            if (collection.offlineId != null && collection.offlineId != -1) {
                offlineSetIds.add(String.valueOf(collection.offlineId));
            } else {
                String collectionId = collection.collectionId;
                setIds.add(collectionId);
            }
        }

        JsonUtils.JsonBuilder payloadBuilder = new JsonUtils.JsonBuilder();
        payloadBuilder.json.addProperty("article_id", articleId);
        // HashSet iteration order is unspecified, so the joined ids carry no meaningful order.
        String setIdsStr = TextUtils.join(",", setIds);
        payloadBuilder.json.addProperty("collections", setIdsStr);
        String offlineSetIdsStr = TextUtils.join(",", offlineSetIds);
        payloadBuilder.json.addProperty("offline_collections", offlineSetIdsStr);
        this.payload = payloadBuilder.json;
    }

    public SetArticleCollections(Cursor cursor) {
        int idxServiceId = cursor.getColumnIndex("service_id");
        int idxActionId = cursor.getColumnIndex("action_id");
        int idxOnItem = cursor.getColumnIndex("action_on_item");
        int idxActionData = cursor.getColumnIndex("action_data");
        long serviceId = cursor.getLong(idxServiceId);
        if (PressReaderApp.getInstance().getRouter().getService(serviceId) == null) {
            PressReaderApp.getInstance().getRouter().getDefaultService();
        }
        this.actionId = cursor.getLong(idxActionId);
        String onItem = cursor.getString(idxOnItem);
        this.articleId = onItem;
        this.payload = new JsonParser().parse(cursor.getString(idxActionData)).getAsJsonObject();
    }

    @Override
    public String getTarget() {
        return this.articleId;
    }

    @Override
    public int getActionType() {
        return 5;
    }
}
