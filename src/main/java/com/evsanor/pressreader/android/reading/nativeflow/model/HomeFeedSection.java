/*
 * Describes one section of a home feed, built from server JSON, from a Tag, from a bare id, or
 * from a Parcel. The JSON constructor picks a localized title and subtitle from the numeric type
 * through the application context, and uses the server's name for unknown types. Tag sections get
 * type 6 and bare-id sections get type -1. writeToParcel and the Parcel constructor share one
 * field order, with a presence byte before the optional tag id and idsByType carried inside a
 * Bundle.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;

import app.issue2.Tag;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.json.JsonUtils;

import logging.Logger;

import app.di3.PressReaderApp;

public class HomeFeedSection implements Parcelable {
    public final int type;
    public final String sectionId;
    public final String sectionName;
    public String locale;
    public String title;
    public String subtitle;
    /**
     * Starts empty in every constructor except the Parcel one, which replaces it with the map read
     * from the bundle.
     */
    public HashMap<Integer, List<Integer>> idsByType = new HashMap<>();
    public final Integer tagId;

    public HomeFeedSection(JsonObject jsonObject) {
        // Unlike the other fields, this reads the element directly, so a JSON object without
        // "type" throws NullPointerException instead of getting a default.
        this.type = jsonObject.get("type").getAsInt();
        this.sectionId = JsonUtils.getString(jsonObject, "id");
        this.tagId = null;
        this.locale = JsonUtils.getString(jsonObject, "locale");
        sectionName = JsonUtils.getString(jsonObject, "name");

        // Titles are resolved once, here, and stored as plain strings, so they keep the language
        // that was active at construction.
        Context context = PressReaderApp.getInstance().applicationContext;

        switch (type) {
            case 0:
                this.title = context.getString(R.string.topnews_important);
                this.subtitle = context.getString(R.string.topnews_subtitle);
                break;
            case 1:
                this.title = context.getString(R.string.topnews_interesting);
                break;
            case 5:
                this.title = context.getString(R.string.topnews_sincelastvisit);
                break;
            case 3:
                this.title = context.getString(R.string.topnews_morenews);
                String locale = this.locale;
                String countryName = null;
                // With "en-CA" the split gives "en" and "CA", and the subtitle is that country's
                // display name. With "fr" there is no dash, so the whole locale's display name is
                // used. With "en-" the split yields one element, s[1] throws, the catch logs it,
                // and the subtitle stays null.
                if (locale != null) {
                    try {
                        if (locale.indexOf('-') > 0) {
                            String[] s = locale.split("-");
                            countryName = new Locale(s[0], s[1]).getDisplayCountry();
                        } else {
                            countryName = new Locale(locale).getDisplayName();
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }

                this.subtitle = countryName;
                break;
            case 10:
                this.title = context.getString(R.string.search_results);
                break;
            default:
                // Just use server value for unknown type
                title = sectionName;
                // sectionName must be non-null here, because a switch on a null String throws
                // NullPointerException. Names other than the three listed keep the server name as
                // title.
                switch (sectionName) {
                    case "ReadersChoice":
                    case "Other":
                        this.title = context.getString(R.string.topnews_readerschoice);
                        break;
                    case "Recommended":
                        this.title = context.getString(R.string.recommended);
                        this.subtitle = context.getString(R.string.newsfeed_recommended_card_subtitle);
                }
        }
    }

    /**
     * Tag sections get no locale or subtitle. The id is the tag id prefixed with "tag-", so tag 42
     * gives "tag-42".
     */
    public HomeFeedSection(Tag tag) {
        type = 6;
        sectionId = "tag-" + tag.id;
        tagId = tag.id;
        sectionName = tag.name;
        title = sectionName;
    }

    public HomeFeedSection(Parcel parcel) {
        type = parcel.readInt();
        sectionId = parcel.readString();

        // A presence byte of 0 means the writer had no tag id. Any other value means an int
        // follows.
        if (parcel.readByte() == 0) {
            tagId = null;
        } else {
            tagId = parcel.readInt();
        }

        sectionName = parcel.readString();
        locale = parcel.readString();
        title = parcel.readString();
        subtitle = parcel.readString();
        // The cast is unchecked. It relies on writeToParcel having stored a HashMap under "map".
        idsByType = (HashMap<Integer, List<Integer>>)parcel.readBundle().getSerializable("map");
    }

    /**
     * Uses the id as both name and title, with type -1 and no locale.
     */
    public HomeFeedSection(String id) {
        type = -1;
        sectionId = id;
        tagId = null;
        sectionName = id;
        title = sectionName;
    }

    /**
     * Types 9 and 5 never report a title, even though the JSON constructor gives type 5 one.
     */
    public final boolean hasTitle() {
        return type != 9 &&
                type != 5 &&
                !TextUtils.isEmpty(title);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeFeedSection)) return false;
        HomeFeedSection that = (HomeFeedSection)o;
        // Only type, name and locale decide equality. The id, tag id, title and subtitle are
        // ignored.
        return type == that.type
                && Objects.equals(sectionName, that.sectionName)
                && Objects.equals(locale, that.locale);
    }

    @Override
    public final int hashCode() {
        int result = type;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return title +
                "{type=" + type +
                ", id='" + sectionId + '\'' +
                ", name='" + sectionName + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(sectionId);

        if (tagId == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte)1);
            dest.writeInt(tagId);
        }

        dest.writeString(sectionName);
        dest.writeString(locale);
        dest.writeString(title);
        dest.writeString(subtitle);
        // The map goes through a Bundle as a Serializable. Its keys and values must therefore stay
        // serializable.
        Bundle b = new Bundle();
        b.putSerializable("map", this.idsByType);
        dest.writeBundle(b);
    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel source) {
            return new HomeFeedSection(source);
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };
}
