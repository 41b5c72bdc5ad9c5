/*
 * Builds a user profile from a JSON object whose keys come in one of two casings, chosen by
 * whether a "Nickname" key is present. Both branches read the same fields, with fallbacks for the
 * id and for current-user detection. Two more constructors build profiles directly or leave every
 * field at its default.
 */
package app.profile.model;

import androidx.recyclerview.widget.g_2;

import app.json.JsonUtils;

import com.google.gson.JsonElement;

public final class Profile {
    public boolean followedByCurrentUser;
    public boolean isCurrentUser;
    public boolean isProfilePrivate;
    public String nickname;
    public String photoUrl;
    public String profileId;

    /**
     * The element must be a JSON object, since Gson's getAsJsonObject throws otherwise.
     */
    public Profile(JsonElement element) {
        // Keys are PascalCase when "Nickname" is present, camelCase otherwise.
        if (element.getAsJsonObject().has("Nickname")) {
            this.isProfilePrivate = JsonUtils.getBoolean(element, "IsProfilePrivate");
            this.nickname = JsonUtils.getString(element, "Nickname");
            // ProfileId wins over ProfileName; if neither exists, profileId stays null.
            if (element.getAsJsonObject().has("ProfileId")) {
                this.profileId = JsonUtils.getString(element, "ProfileId");
            } else if (element.getAsJsonObject().has("ProfileName")) {
                this.profileId = JsonUtils.getString(element, "ProfileName");
            }
            this.photoUrl = JsonUtils.getString(element, "PhotoUrl");
            JsonUtils.getString(element, "Location");
            this.followedByCurrentUser = JsonUtils.getBoolean(element, "FollowedByCurrentUser");
            if (element.getAsJsonObject().has("IsCurrentUser")) {
                this.isCurrentUser = JsonUtils.getBoolean(element, "IsCurrentUser");
            } else if (element.getAsJsonObject().has("AccountNumber") && g_2.a() != null) {
                this.isCurrentUser = JsonUtils.getInt(element, "AccountNumber") == g_2.a().timestamp;
            }
        } else {
            this.isProfilePrivate = JsonUtils.getBoolean(element, "isProfilePrivate");
            this.nickname = JsonUtils.getString(element, "nickname");
            if (element.getAsJsonObject().has("profileId")) {
                this.profileId = JsonUtils.getString(element, "profileId");
            } else if (element.getAsJsonObject().has("profileName")) {
                this.profileId = JsonUtils.getString(element, "profileName");
            }
            this.photoUrl = JsonUtils.getString(element, "photoUrl");
            JsonUtils.getString(element, "location");
            this.followedByCurrentUser = JsonUtils.getBoolean(element, "followedByCurrentUser");
            if (element.getAsJsonObject().has("isCurrentUser")) {
                this.isCurrentUser = JsonUtils.getBoolean(element, "isCurrentUser");
            } else if (element.getAsJsonObject().has("accountNumber") && g_2.a() != null) {
                this.isCurrentUser = JsonUtils.getInt(element, "accountNumber") == g_2.a().timestamp;
            }
        }
    }

    /**
     * The id doubles as the nickname, so the displayed name equals profileId.
     */
    public Profile(String profileId, String photoUrl) {
        this.profileId = profileId;
        this.nickname = profileId;
        this.photoUrl = photoUrl;
    }

    /**
     * Leaves all strings null and all flags false.
     */
    public Profile() {
    }
}
