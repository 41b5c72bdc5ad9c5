/*
 * Parses a gift campaign from JSON into flat fields: the user's claim, share and manage flags, the
 * theme cover and colours, the offer text, the first-page size, owner details, remaining claims,
 * the gift type and an optional video ad. Sub-objects such as GiftItem, User, Theme, Colors, Owner
 * and Offer are fetched once and then read by key. Some keys are lowercased before lookup, while
 * path lookups use the names as written.
 */
package app.discussion;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.json.JsonUtils;

public final class Campaign {
    public String backgroundColor;
    public String buttonColor;
    public String campaignId;
    public boolean canManage;
    public boolean canShare;
    public boolean claimed;
    public String coverFileId;
    public int firstPageHeight;
    public int firstPageWidth;
    public int giftType;
    public String logoImageId;
    public String offerMotto;
    public String offerText;
    public String ownerNickname;
    public String ownerPhotoUrl;
    public int remainingClaims;
    public NewspaperInfo newspaper;
    public int status;
    public int textColor;
    /**
     * Set only when the JSON carries a VideoAd object; otherwise it stays null.
     */
    public Campaign.VideoAd videoAd;

    public static final class VideoAd {
        public String provider;

        /**
         * Only the provider name is stored, and it is compared case-sensitively with "SpotX" and
         * "YouTube".
         */
        public VideoAd(JsonObject jsonObject) {
            this.provider = JsonUtils.getPathString(jsonObject, "provider");
            JsonUtils.flatten(jsonObject);
            if (this.provider.equals("SpotX")) {
                JsonUtils.getPathString(jsonObject, "parameters.channel");
            } else if (this.provider.equals("YouTube")) {
                JsonUtils.getPathString(jsonObject, "parameters.videoId");
            }
        }
    }

    public Campaign(JsonObject jsonObject) {
        this.campaignId = JsonUtils.getPathString(jsonObject, "CampaignId");
        JsonObject giftItem = JsonUtils.getObject(jsonObject, "GiftItem".toLowerCase());
        JsonObject user = JsonUtils.getObject(jsonObject, "User".toLowerCase());
        JsonObject theme = JsonUtils.getObject(jsonObject, "Theme".toLowerCase());
        // Colors is looked up inside Theme, so the background, text and button colours all come
        // from the theme object.
        JsonObject colors = JsonUtils.getObject(theme, "Colors".toLowerCase());
        JsonObject owner = JsonUtils.getObject(jsonObject, "Owner".toLowerCase());
        JsonObject offer = JsonUtils.getObject(jsonObject, "Offer".toLowerCase());
        this.status = JsonUtils.getInt(jsonObject, "Status".toLowerCase(), 0);
        this.claimed = JsonUtils.getBoolean(user, "Claimed");
        this.canShare = JsonUtils.getBoolean(user, "CanShare");
        this.canManage = JsonUtils.getBoolean(user, "CanManage");
        JsonUtils.getBoolean(user, "Following");
        JsonUtils.getPathString(owner, "ProfileId");
        this.coverFileId = JsonUtils.getPathString(theme, "Cover.FileId");
        this.backgroundColor = JsonUtils.getPathString(colors, "Background");
        String textColorValue = JsonUtils.getPathString(colors, "Text");
        // A null or empty text colour falls back to -16777216 (0xFF000000, opaque black as an ARGB
        // int). Otherwise Color.parseColor converts strings such as "#RRGGBB" and throws on
        // anything it cannot parse.
        this.textColor = TextUtils.isEmpty(textColorValue) ? -16777216 : Color.parseColor(textColorValue);
        this.buttonColor = JsonUtils.getPathString(colors, "Buttons");
        // trim() is applied to each offer string, so these lookups must return non-null text.
        this.offerText = JsonUtils.getPathString(offer, "Text").trim();
        this.offerMotto = JsonUtils.getPathString(offer, "Motto").trim();
        this.logoImageId = JsonUtils.getPathString(offer, "logoImageId").trim();
        JsonObject firstPage = JsonUtils.getObject(giftItem, "FirstPage".toLowerCase());
        this.firstPageWidth = JsonUtils.getInt(firstPage, "Width".toLowerCase(), 0);
        this.firstPageHeight = JsonUtils.getInt(firstPage, "Height".toLowerCase(), 0);
        this.ownerNickname = JsonUtils.getPathString(owner, "Nickname");
        this.ownerPhotoUrl = JsonUtils.getPathString(owner, "PhotoUrl");
        // Remaining claims default to 0 when the Claims object does not supply the value.
        this.remainingClaims = JsonUtils.getInt(JsonUtils.getObject(jsonObject, "Claims".toLowerCase()), "Remaining".toLowerCase(), 0);
        int type = JsonUtils.getInt(giftItem, "GiftType".toLowerCase(), 0);
        this.giftType = type;
        // Only gift type 1 reads an issue key into a NewspaperInfo; for any other type, newspaper
        // stays null.
        if (1 == type) {
            this.newspaper = NewspaperInfo.fromString(JsonUtils.getPathString(giftItem, "IssueKey"));
        }
        JsonObject videoAdObject = JsonUtils.getObject(jsonObject, "VideoAd".toLowerCase());
        // The null check runs first, so isJsonObject is never called on a missing VideoAd.
        if (videoAdObject != null && videoAdObject.isJsonObject()) {
            this.videoAd = new VideoAd(videoAdObject);
        }
    }
}
