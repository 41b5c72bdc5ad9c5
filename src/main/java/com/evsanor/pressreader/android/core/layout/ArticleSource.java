/*
 * Describes who published an article: a display name, a channel id, an avatar URL and a creation
 * date. Gson fills the fields from capitalized keys. parseAuthor fills the same fields from a
 * lower-case feed object whose date sits beside the author object, not inside it.
 */
package com.evsanor.pressreader.android.core.layout;

import android.text.format.DateFormat;

import app.di3.PressReaderApp;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.issue2.ArticleImage;

import util.BundleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.json.JsonUtils;

import timber.log.Timber;

public class ArticleSource {
    @Expose
    @SerializedName(value = "ChannelId")
    private String channelId;
    @Expose
    @SerializedName(value = "Created")
    private Date created;
    @Expose
    @SerializedName(value = "CreatorName")
    public String creatorName;
    @Expose
    @SerializedName(value = "IconUrl")
    public String iconUrl;

    /**
     * Returns null when no author object is found; otherwise name, profileId and imageId map to
     * creatorName, channelId and iconUrl, each null when its key is absent.
     */
    public static ArticleSource parseAuthor(JsonObject obj) {
        JsonObject objAuthor = JsonUtils.getObject(obj, "author");
        if (objAuthor != null) {
            String creatorName = JsonUtils.getString(objAuthor, "name", null);
            String channelId = JsonUtils.getString(objAuthor, "profileId", null);
            String iconUrl = JsonUtils.getString(objAuthor, "imageId", null);

            ArticleSource source = new ArticleSource();
            source.channelId = channelId;
            source.creatorName = creatorName;
            // The raw image id is not stored as is; ArticleImage combines it with the service URL.
            source.iconUrl = ArticleImage.appendRegionKey(ArticleImage.getServiceUrl(), iconUrl);

            String date = JsonUtils.getString(obj, "date", null);
            if (date != null) {
                try {
                    // A date that fails to parse is logged and leaves created null.
                    source.created = BundleUtils.parseDate(date);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            return source;
        }
        return null;
    }

    /**
     * Uses the device's medium date style through the app context, so the output follows the
     * user's locale; created must be set.
     */
    public final String getDate() {
        return DateFormat.getMediumDateFormat(PressReaderApp.getInstance().applicationContext).format(created);
    }

    public final String getChannelId() {
        return channelId;
    }

    public final Date getCreated() {
        return created;
    }

    public final String formatDate(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(created);
    }

    public final String getName() {
        return creatorName;
    }

    public final String getAvatarUrl() {
        return iconUrl;
    }
}
