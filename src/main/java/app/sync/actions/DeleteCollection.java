/*
 * Represents a queued deletion of a collection. The collection id is held in a field that
 * getTarget returns and is also written into the payload under collection_id, so both survive a
 * round trip through the database row read by the cursor constructor, where the field comes from
 * action_on_item and the payload from action_data.
 */
package app.sync.actions;

import android.database.Cursor;

import com.google.gson.JsonParser;

import app.di3.PressReaderApp;
import app.json.JsonUtils;

public final class DeleteCollection extends OfflineAction {
    public String collectionId;

    public DeleteCollection(String collectionId) {
        this.collectionId = collectionId;
        JsonUtils.JsonBuilder payloadBuilder = new JsonUtils.JsonBuilder();
        payloadBuilder.json.addProperty("collection_id", collectionId);
        this.payload = payloadBuilder.json;
    }

    public DeleteCollection(Cursor cursor) {
        int idxServiceId = cursor.getColumnIndex("service_id");
        int idxActionId = cursor.getColumnIndex("action_id");
        int idxOnItem = cursor.getColumnIndex("action_on_item");
        int idxActionData = cursor.getColumnIndex("action_data");
        long serviceId = cursor.getLong(idxServiceId);
        if (PressReaderApp.getInstance().getRouter().getService(serviceId) == null) {
            PressReaderApp.getInstance().getRouter().getDefaultService();
        }
        // Column indexes are looked up by name, so each of these columns must be present in the
        // cursor's projection.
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
        return 6;
    }
}
