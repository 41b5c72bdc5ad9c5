/*
 * Creates attachments from JSON that uses either capitalised keys or camelCase keys. fromJson
 * creates a VideoAttachment when a video meta object is present, fills the shared fields, and then
 * calls parseMeta so the subclass can read its own fields. maxImageSize is the real screen width,
 * read once when the class initialises, and is used elsewhere to cap preview sizes.
 */
package app.discussion;

import android.net.Uri;

import com.google.gson.JsonObject;

import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.json.JsonUtils;

public class Attachment {
    /**
     * This is computed at class initialisation, so the app instance and its context must already
     * exist.
     */
    public static final int maxImageSize = AppUtils.getRealScreenSize(PressReaderApp.getInstance().applicationContext.getApplicationContext()).x;
    public long artifactId;
    public String objectId;
    public String previewUrl;
    public int previewWidth;
    public int previewHeight;

    public static Attachment fromJson(JsonObject jsonObject) {
        Attachment attachment = null;
        boolean hasMeta = false;
        JsonObject meta = null;

        // Capitalised keys are checked first. When neither ArtifactId nor artifactId is present,
        // nothing is built and null is returned.
        if (jsonObject.has("ArtifactId")) {
            meta = JsonUtils.getObject(jsonObject, "VideoMeta");
            hasMeta = meta != null;
            attachment = hasMeta ? new VideoAttachment() : new Attachment();

            attachment.objectId = JsonUtils.getString(jsonObject, "ObjectId");
            attachment.artifactId = JsonUtils.getLong(jsonObject, "ArtifactId");
            attachment.previewUrl = JsonUtils.getString(jsonObject, "PreviewUrl");
            JsonObject previewMetaJson = JsonUtils.getObject(jsonObject, "PreviewMeta");
            if (previewMetaJson != null) {
                // A missing width or height becomes 0. Without a PreviewMeta object, both stay at
                // their default of 0.
                attachment.previewWidth = JsonUtils.optInt(previewMetaJson, "Width", 0);
                attachment.previewHeight = JsonUtils.optInt(previewMetaJson, "Height", 0);
            }
        } else if (jsonObject.has("artifactId")) {
            meta = JsonUtils.getObject(jsonObject, "videoMeta");
            hasMeta = meta != null;
            attachment = hasMeta ? new VideoAttachment() : new Attachment();

            attachment.objectId = JsonUtils.getString(jsonObject, "objectId");
            attachment.artifactId = JsonUtils.getLong(jsonObject, "artifactId");
            attachment.previewUrl = JsonUtils.getString(jsonObject, "previewUrl");
            JsonObject previewMetaJson = JsonUtils.getObject(jsonObject, "previewMeta");
            if (previewMetaJson != null) {
                attachment.previewWidth = JsonUtils.optInt(previewMetaJson, "width", 0);
                attachment.previewHeight = JsonUtils.optInt(previewMetaJson, "height", 0);
            }
        }

        // parseMeta runs after the common fields are set. hasMeta can only be true when an
        // attachment was created above, so attachment is non-null here.
        if (hasMeta) {
            attachment.parseMeta(meta);
        }

        return attachment;
    }

    /**
     * When ArtifactId is present, FileId and Uri must also be present: get returns null for a
     * missing key, and the chained call then throws. With neither id key, the fields keep 0 and
     * null.
     */
    public Attachment(JsonObject fileInfo, Uri uri) {
        if (fileInfo.has("ArtifactId")) {
            artifactId = fileInfo.get("ArtifactId").getAsLong();
            objectId = fileInfo.get("FileId").getAsString();
            String uriString = fileInfo.get("Uri").getAsString();
        } else if (fileInfo.has("artifactId")) {
            artifactId = fileInfo.get("artifactId").getAsLong();
            objectId = fileInfo.get("fileId").getAsString();
            String uriString = fileInfo.get("uri").getAsString();
        }
    }

    /**
     * Reads the same keys with the same rules as the two-argument constructor.
     */
    public Attachment(JsonObject fileInfo) {
        if (fileInfo.has("ArtifactId")) {
            artifactId = fileInfo.get("ArtifactId").getAsLong();
            objectId = fileInfo.get("FileId").getAsString();
            String uriString = fileInfo.get("Uri").getAsString();
        } else if (fileInfo.has("artifactId")) {
            artifactId = fileInfo.get("artifactId").getAsLong();
            objectId = fileInfo.get("fileId").getAsString();
            String uriString = fileInfo.get("uri").getAsString();
        }
    }

    public Attachment() {
    }

    /**
     * The base class has no meta to read; VideoAttachment overrides this.
     */
    public void parseMeta(JsonObject jsonObject){}
}
