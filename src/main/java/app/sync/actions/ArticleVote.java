/*
 * Represents a queued vote on an article: one constructor builds a fresh JSON payload from an
 * article id and vote value, the other rebuilds the action from a stored database row. The article
 * id is kept both in a field, which getTarget returns, and in the payload, from which getVote
 * reads the vote back.
 */
package app.sync.actions;

import android.database.Cursor;

import com.google.gson.JsonParser;

import app.di3.PressReaderApp;
import app.json.JsonUtils;

public final class ArticleVote extends OfflineAction {
    public String articleId;

    public ArticleVote(String articleId, int vote) {
        this.articleId = articleId;
        JsonUtils.JsonBuilder payloadBuilder = new JsonUtils.JsonBuilder();
        payloadBuilder.json.addProperty("article_id", articleId);
        payloadBuilder.json.addProperty("vote", vote);
        payload = payloadBuilder.json;
    }

    /**
     * Reads the row at the cursor's current position; each named column must be present, since
     * getColumnIndex gives -1 for a missing one.
     */
    public ArticleVote(Cursor cursor) {
        int idxServiceId = cursor.getColumnIndex("service_id");
        int idxActionId = cursor.getColumnIndex("action_id");
        int idxOnItem = cursor.getColumnIndex("action_on_item");
        int idxActionData = cursor.getColumnIndex("action_data");
        long serviceId = cursor.getLong(idxServiceId);
        if (PressReaderApp.getInstance().getRouter().getService(serviceId) == null) {
            PressReaderApp.getInstance().getRouter().getDefaultService();
        }
        this.actionId = cursor.getLong(idxActionId);
        String id = cursor.getString(idxOnItem);
        this.articleId = id;
        this.payload = new JsonParser().parse(cursor.getString(idxActionData)).getAsJsonObject();
    }

    @Override
    public int getActionType() {
        return 0;
    }

    // region property accessors
    public final int getVote() {
        return this.payload.get("vote").getAsInt();
    }
    // endregion

    @Override
    public String getTarget() {
        return this.articleId;
    }
}
