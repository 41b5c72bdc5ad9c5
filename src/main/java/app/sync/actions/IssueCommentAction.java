/*
 * Represents a queued action on an issue comment, identified by issue, article and post ids. The
 * fresh constructor packs all three into the payload and keeps the post id as the target; the
 * cursor constructor restores the target from action_on_item and the payload from action_data, so
 * the stored row must hold the post id in action_on_item for getTarget to match.
 */
package app.sync.actions;

import android.database.Cursor;

import com.google.gson.JsonParser;

import app.di3.PressReaderApp;
import app.json.JsonUtils;

public final class IssueCommentAction extends OfflineAction {
    public String postId;

    public IssueCommentAction(String issueId, String articleId, String postId) {
        this.postId = postId;
        JsonUtils.JsonBuilder payloadBuilder = new JsonUtils.JsonBuilder();
        payloadBuilder.json.addProperty("article_id", articleId);
        payloadBuilder.json.addProperty("post_id", this.postId);
        payloadBuilder.json.addProperty("issue_id", issueId);
        payload = payloadBuilder.json;
    }

    public IssueCommentAction(Cursor cursor) {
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
    }

    @Override
    public String getTarget() {
        return this.postId;
    }

    @Override
    public int getActionType() {
        // Type code 3; the nine subclasses shown each return a different value from 0 to 8.
        return 3;
    }
}
