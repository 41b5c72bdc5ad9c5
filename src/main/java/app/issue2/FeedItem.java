/*
 * Wraps one feed entry parsed from JSON, keeping its id read under the keys "Id" and "id" with
 * null passed as the default. section is left null here and set later, for example by
 * Article.setHomeFeedSection.
 */
package app.issue2;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import jp.Intrinsics;

import app.json.JsonUtils;

public final class FeedItem {
    public final String id;
    public HomeFeedSection section;

    public FeedItem(JsonObject json) {
        Intrinsics.f(json, "json");
        this.id = JsonUtils.optString(json, null, "Id", "id");
        JsonUtils.optString(json, null, "Title", "title");
        JsonUtils.optString(json, null, "IssueDate", "issue.date");
    }
}
