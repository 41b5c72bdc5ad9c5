/*
 * Represents a queued request to create a collection, carrying its title and public flag as the
 * JSON payload. Unlike the item-bound actions, its target is a fixed path string, so the cursor
 * constructor restores only the action id and payload and never reads action_on_item.
 */
package app.sync.actions;

import android.database.Cursor;

import com.google.gson.JsonParser;

import app.di3.PressReaderApp;
import app.json.JsonUtils;

public final class CreateCollection extends OfflineAction {
    /**
     * Returned by getTarget for every instance; neither constructor takes a collection id.
     */
    private static final String TARGET = "/pressreader/offline/create_collection";

    public CreateCollection(String name, boolean shared) {
        JsonUtils.JsonBuilder jsonBuilder = new JsonUtils.JsonBuilder();
        jsonBuilder.json.addProperty("title", name);
        jsonBuilder.json.addProperty("is_public", shared);
        payload = jsonBuilder.json;
    }

    public CreateCollection(Cursor cursor) {
        int idxServiceId = cursor.getColumnIndex("service_id");
        int idxActionId = cursor.getColumnIndex("action_id");
        int idxActionData = cursor.getColumnIndex("action_data");
        long serviceId = cursor.getLong(idxServiceId);
        if (PressReaderApp.getInstance().getRouter().getService(serviceId) == null) {
            PressReaderApp.getInstance().getRouter().getDefaultService();
        }
        actionId = cursor.getLong(idxActionId);
        payload = new JsonParser().parse(cursor.getString(idxActionData)).getAsJsonObject();
    }

    @Override
    public String getTarget() {
        return TARGET;
    }

    @Override
    public int getActionType() {
        return 8;
    }
}
