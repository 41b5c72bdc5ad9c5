/*
 * Represents a queued edit of a collection's title and public flag. The payload holds only title
 * and is_public, so the collection id travels in the field that getTarget returns; the cursor
 * constructor restores that field from action_on_item and the payload from action_data, so the
 * row's action_on_item must hold the collection id.
 */
package app.sync.actions;

import android.database.Cursor;

import com.google.gson.JsonParser;

import app.di3.PressReaderApp;
import app.json.JsonUtils;

public final class UpdateCollection extends OfflineAction {
    public String collectionId;

    public UpdateCollection(String collectionId, String name, boolean shared) {
        this.collectionId = collectionId;
        JsonUtils.JsonBuilder jsonBuilder = new JsonUtils.JsonBuilder();
        jsonBuilder.json.addProperty("title", name);
        jsonBuilder.json.addProperty("is_public", shared);
        payload = jsonBuilder.json;
    }

    public UpdateCollection(Cursor cursor) {
        int idxServiceId = cursor.getColumnIndex("service_id");
        int idxActionId = cursor.getColumnIndex("action_id");
        int idxOnItem = cursor.getColumnIndex("action_on_item");
        int idxActionData = cursor.getColumnIndex("action_data");
        long serviceId = cursor.getLong(idxServiceId);
        if (PressReaderApp.getInstance().getRouter().getService(serviceId) == null) {
            PressReaderApp.getInstance().getRouter().getDefaultService();
        }
        this.actionId = cursor.getLong(idxActionId);
        String collId = cursor.getString(idxOnItem);
        this.collectionId = collId;
        this.payload = new JsonParser().parse(cursor.getString(idxActionData)).getAsJsonObject();
    }

    @Override
    public String getTarget() {
        return this.collectionId;
    }

    @Override
    public int getActionType() {
        // Type code 7, distinct from CreateCollection's 8 even though both payloads use the same
        // keys.
        return 7;
    }
}
