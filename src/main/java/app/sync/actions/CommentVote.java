/*
 * Represents a queued vote on a comment post: the fresh-action constructor stores issue id, post
 * id and vote in the payload, while the cursor constructor restores the action id, post id and
 * stored payload from a database row. getTarget returns the post id, and getActionType returns 1,
 * a code distinct from the other action classes here.
 */
package app.sync.actions;

import android.database.Cursor;

import com.google.gson.JsonParser;

import app.di3.PressReaderApp;
import app.json.JsonUtils;

public final class CommentVote extends OfflineAction {
    public String postId;

    public CommentVote(String issueId, String postId, int vote) {
        this.postId = postId;
        JsonUtils.JsonBuilder payloadBuilder = new JsonUtils.JsonBuilder();
        payloadBuilder.json.addProperty("issue_id", issueId);
        payloadBuilder.json.addProperty("post_id", this.postId);
        payloadBuilder.json.addProperty("vote", vote);
        this.payload = payloadBuilder.json;
    }

    public CommentVote(Cursor cursor) {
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
        // The stored action_data text must parse as a JSON object, otherwise Gson's
        // getAsJsonObject throws.
        this.payload = new JsonParser().parse(cursor.getString(idxActionData)).getAsJsonObject();
        JsonUtils.getString(this.payload, "issue_id", "");
    }

    @Override
    public String getTarget() {
        return this.postId;
    }

    @Override
    public int getActionType() {
        return 1;
    }
}
