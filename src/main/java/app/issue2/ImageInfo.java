/*
 * Parses image dimensions and two URLs from JSON, each looked up under two alternative keys. Width
 * and height are read with -1 as the default passed, and the URLs with null.
 */
package app.issue2;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

public final class ImageInfo {
    public final int width;
    public final int height;
    public final String url;
    public final String thumbnailUrl;

    public ImageInfo(JsonObject json) {
        this.width = JsonUtils.optInt(json, -1, "Width", "width");
        this.height = JsonUtils.optInt(json, -1, "Height", "height");
        JsonUtils.optString(json, null, "Title", "caption");
        this.url = JsonUtils.optString(json, null, "Url", "url");
        this.thumbnailUrl = JsonUtils.optString(json, null, "ThumbnailUrl", "thumbnail");
    }
}
