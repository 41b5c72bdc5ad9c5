/*
 * Represents a queued report against a comment post. The fresh constructor stores the article id,
 * post id and report value in the payload and keeps the post id as the target; the cursor
 * constructor restores the action id, the post id from action_on_item and the payload from
 * action_data, leaving the report value only inside the payload.
 */
package app.sync.actions;

import android.database.Cursor;

import com.google.gson.JsonParser;

import app.di3.PressReaderApp;
import app.json.JsonUtils;

public final class ReportComment extends OfflineAction {
    public String postId;


    public ReportComment(String articleId, String postId, int report) {
        this.postId = postId;
        JsonUtils.JsonBuilder payloadBuilder = new JsonUtils.JsonBuilder();
        payloadBuilder.json.addProperty("article_id", articleId);
        payloadBuilder.json.addProperty("post_id", this.postId);
        // The report argument is stored as a JSON number under report, with no range check.
        payloadBuilder.json.addProperty("report", report);
        this.payload = payloadBuilder.json;
    }

    public ReportComment(Cursor cursor) {
        int idxServiceId = cursor.getColumnIndex("service_id");
        int idxActionId = cursor.getColumnIndex("action_id");
        int idxOnItem = cursor.getColumnIndex("action_on_item");
        int idxActionData = cursor.getColumnIndex("action_data");
        long serviceId = cursor.getLong(idxServiceId);
        if (PressReaderApp.getInstance().getRouter().getService(serviceId) == null) {
            PressReaderApp.getInstance().getRouter().getDefaultService();
        }
        this.actionId = cursor.getLong(idxActionId);
        this.postId = cursor.getString(idxOnItem);
        this.payload = new JsonParser().parse(cursor.getString(idxActionData)).getAsJsonObject();
        JsonUtils.getString(this.payload, "article_id", "");
    }

    @Override
    public String getTarget() {
        return this.postId;
    }

    @Override
    public int getActionType() {
        return 2;
    }
}
