package com.evsanor.pressreader.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The signed-in user: the account profile, its notification settings and the social profile,
 * kept on the service as JSON.
 */
public final class UserInfo implements Parcelable {

    public String userId;
    public String accountId;
    public String userName;
    public String email;
    public String password;
    public String firstName;
    public String lastName;
    public String nickname;
    public String displayName;
    public boolean offersConsent;
    public boolean newsDigestConsent;
    public boolean casl;

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in.readString());
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public UserInfo() {
    }

    public UserInfo(String userName, String email, String firstName, String lastName, boolean offersConsent, boolean newsDigestConsent) {
        this.userName = userName;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.offersConsent = offersConsent;
        this.newsDigestConsent = newsDigestConsent;
    }

    public UserInfo(UserInfo other) {
        this(other.toJson().toString());
    }

    public UserInfo(JsonObject profile, JsonObject notificationSettings, JsonObject socialProfile) {
        if (profile != null) {
            accountId = string(profile, "accountId");
            userName = string(profile, "userName");
            email = string(profile, "email");
            firstName = string(profile, "firstName");
            lastName = string(profile, "lastName");
        }
        if (notificationSettings != null) {
            offersConsent = bool(notificationSettings, "allowNotification");
            newsDigestConsent = bool(notificationSettings, "allowNewsLetter");
            casl = bool(notificationSettings, "casl");
        }
        if (socialProfile != null) {
            userId = string(socialProfile, "profileId");
            nickname = string(socialProfile, "nickname");
            displayName = nickname;
        }
    }

    /**
     * Reads the form toJson writes; an empty or unreadable text gives an empty user.
     */
    public UserInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonElement element;
        try {
            element = new JsonParser().parse(json);
        } catch (RuntimeException e) {
            return;
        }
        if (!element.isJsonObject()) {
            return;
        }
        JsonObject object = element.getAsJsonObject();
        userId = string(object, "userId");
        accountId = string(object, "accountId");
        userName = string(object, "userName");
        email = string(object, "email");
        firstName = string(object, "firstName");
        lastName = string(object, "lastName");
        nickname = string(object, "nickname");
        displayName = string(object, "displayName");
        offersConsent = bool(object, "allowNotification");
        newsDigestConsent = bool(object, "allowNewsLetter");
        casl = bool(object, "casl");
    }

    public final String getFullName() {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            name.append(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName);
        }
        return name.toString();
    }

    public final JsonObject toJson() {
        JsonObject object = new JsonObject();
        object.addProperty("userId", userId);
        object.addProperty("accountId", accountId);
        object.addProperty("userName", userName);
        object.addProperty("email", email);
        object.addProperty("firstName", firstName);
        object.addProperty("lastName", lastName);
        object.addProperty("nickname", nickname);
        object.addProperty("displayName", displayName);
        object.addProperty("allowNotification", offersConsent);
        object.addProperty("allowNewsLetter", newsDigestConsent);
        object.addProperty("casl", casl);
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
