/*
 * Represents a queued new comment on an article, built either from the comment's fields or from a
 * stored database row. The fresh constructor writes method, ids, subject, text, an optional parent
 * reference and an optional attachment string into the payload; the cursor constructor restores
 * the payload and then recovers the article id from it through getArticleId, so there the target
 * comes from the payload's article_id, or an empty string when that key is absent.
 */
package app.sync.actions;

import android.database.Cursor;

import com.google.gson.JsonParser;

import java.util.ArrayList;

import app.di3.PressReaderApp;
import app.discussion.Attachment;
import app.discussion.Comment;
import app.json.JsonUtils;

public final class PostComment extends OfflineAction {
    public String articleId;

    public PostComment(String OOSType, String issueId, Comment parent, String articleId, String title, String texnt, ArrayList<Attachment> attachments) {
        this.articleId = articleId;
        JsonUtils.JsonBuilder payloadBuilder = new JsonUtils.JsonBuilder();
        payloadBuilder.json.addProperty("method", OOSType);
        payloadBuilder.json.addProperty("issue_id", issueId);
        payloadBuilder.json.addProperty("article_id", articleId);
        payloadBuilder.json.addProperty("subject", title);
        payloadBuilder.json.addProperty("text", texnt);
        this.payload = payloadBuilder.json;
        // A parent with a server post id is referenced by parent_comment_id; otherwise its offline
        // id goes under offline_parent_comment_id, and a null parent adds neither key.
        if (parent != null) {
            if (parent.postId != null) {
                this.payload.addProperty("parent_comment_id", parent.postId);
            } else {
                this.payload.addProperty("offline_parent_comment_id", parent.offlineId);
            }
        }

        if (attachments != null && attachments.size() > 0) {
            String URL = "";
            // Each attachment appends a query-style fragment, so ids a1 and a2 give
            // "&fileIds=a1&fileIds=a2"; an empty or null list adds no attachments key.
            for (Attachment atmt : attachments) {
                URL = URL + "&fileIds=" + atmt.artifactId;
            }
            this.payload.addProperty("attachments", URL);
        }
    }

    public PostComment(Cursor cursor) {
        int idxServiceId = cursor.getColumnIndex("service_id");
        int idxActionId = cursor.getColumnIndex("action_id");
        int idxActionData = cursor.getColumnIndex("action_data");
        long serviceId = cursor.getLong(idxServiceId);
        if (PressReaderApp.getInstance().getRouter().getService(serviceId) == null) {
            PressReaderApp.getInstance().getRouter().getDefaultService();
        }
        this.actionId = cursor.getLong(idxActionId);
        this.payload = new JsonParser().parse(cursor.getString(idxActionData)).getAsJsonObject();
        String articleId = getArticleId();

        this.articleId = articleId;
    }

    @Override
    public String getTarget() {
        return this.articleId;
    }

    @Override
    public int getActionType() {
        return 4;
    }

    // region property accessors
    public final String getArticleId() {
        return JsonUtils.getString(this.payload, "article_id", "");
    }
    //endregion
}
