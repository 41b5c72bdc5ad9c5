/*
 * Holds one collection's fields, filled from a JSON object, from a Parcel, or by createAll, and
 * moves them between Android components as a Parcelable. The JSON constructor reads either an id
 * or an offline_id, then forces the type of the readlater collection and capitalizes names for
 * types 1 and 3. writeToParcel and the Parcel constructor must keep the same field order for a
 * round trip to work.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import app.json.JsonUtils;

public class Collection implements Parcelable {

	public int position;
	public String collectionId;
	public String contentCount;
	public String displayName;
	public boolean isPublic;
	public boolean isDefault;
	public int type;
	
	/**
	 * Stays -1 unless the JSON has an offline_id and no id.
	 */
	public Long offlineId = -1l;
	
	public Collection() {
	}
	
	public Collection(JsonObject jItem) {
		// The id wins when both keys are present, so offline_id is then ignored and offlineId
		// keeps -1.
		if(jItem.has("id")) {
			collectionId = JsonUtils.getString(jItem, "id");
		} else if (jItem.has("offline_id")) {
			offlineId = JsonUtils.getLong(jItem, "offline_id");
		}
		
		contentCount = JsonUtils.getString(jItem, "contentCount");
		displayName = JsonUtils.getString(jItem, "name");
		isPublic = JsonUtils.getBoolean(jItem, "isPublic");
		type = JsonUtils.getInt(jItem, "type", 0);
		
		// A collection whose id is "readlater" becomes type 1 whatever the JSON says, so it also
		// gets the capitalization below.
		if (isReadLater())
			type = 1;
		
		if (type == 1 || type == 3) {
            // For example, "read later" becomes "Read later"; only the first character changes.
            // The name needs at least one character here.
            displayName = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
        }
	}
	
	public Collection(Parcel in){
		position = in.readInt();
		collectionId = in.readString();
		contentCount = in.readString();
		displayName = in.readString();
		isPublic = in.readByte() != 0;
		isDefault = in.readByte() != 0;
		type = in.readInt();
		// Paired with writeValue, which records the type, so a null offlineId comes back as null.
		offlineId = (Long) in.readValue(Long.class.getClassLoader());
	}
	
	/**
	 * Null input gives an empty set. Duplicate ids collapse into one entry, and a null
	 * collectionId is added as a null element.
	 */
	public static Set<String> collectIds(Set<Collection> collections) {
		Set<String> ids;
		if (collections != null) {
			 ids = new HashSet<String>(collections.size());
			
			for (Collection collection : collections) {
				ids.add(collection.collectionId);
			}
		}
		else
			ids = new HashSet<String>(0);
		
		return ids;
	}
	
	@Override
	public final String toString() {
		// Falls back to Object's class-and-hash string when the display name is null or empty.
		if (!TextUtils.isEmpty(displayName))
			return displayName;
		
		return super.toString();
	}
	
	public final boolean isAll() {
		return "all".equals(collectionId);
	}
	
	public final boolean isReadLater() {
		return "readlater".equals(collectionId);
	}

	/**
	 * The "all" and "readlater" collections are made by the app, not labels the user gave.
	 */
	public final boolean isArtificial() {
		return isAll() || isReadLater();
	}

	public final String getHashtag() {
		return displayName;
	}
	
	public static Collection createAll() {
		Collection collection = new Collection();
		collection.collectionId = "all";
		collection.displayName = "All";
		collection.type = 1;
		
		return collection;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(position);
		dest.writeString(collectionId);
		dest.writeString(contentCount);
		dest.writeString(displayName);
		dest.writeByte((byte) (isPublic ? 1 : 0));
		dest.writeByte((byte) (isDefault ? 1 : 0));
		dest.writeInt(type);
		dest.writeValue(offlineId);
	}
	
	public static final Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>() {
		  public Collection createFromParcel(Parcel in) {
		    return new Collection(in);
		  }

		  public Collection[] newArray(int size) {
		    return new Collection[size];
		  }
	};
	
}
