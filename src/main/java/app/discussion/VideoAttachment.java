/*
 * Attachment subclass that reads video fields from the video meta object, accepting capitalised or
 * camelCase keys.
 */
package app.discussion;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

public final class VideoAttachment extends Attachment {
    public String videoUrl;

    @Override
    public final void parseMeta(JsonObject jsonObject) {
        // When neither id key is present, videoUrl stays null.
        if (jsonObject.has("VideoId") || jsonObject.has("videoId")) {
            // The prefix follows whichever VideoId form exists, so the matching VideoUrl or
            // videoUrl is read.
            String key = jsonObject.has("VideoId") ? "V" : "v";
            int videoMetaType = JsonUtils.getInt(jsonObject, key + "ideoMetaType");
            String videoId = JsonUtils.getString(jsonObject, key + "ideoId");
            videoUrl = JsonUtils.getString(jsonObject, key + "ideoUrl");
        }
    }
}
