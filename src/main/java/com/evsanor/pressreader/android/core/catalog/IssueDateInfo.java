/*
 * A Parcelable record of one issue's catalog id, date, issue version, expunge version and free
 * flag, so it can be passed through a Parcel. writeToParcel and the Parcel constructor must use
 * the same field order: catalogId, date, issueVersion, expungeVersion, free. Changing one without
 * the other misreads every field that follows.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

import app.catalog.Newspaper;

public class IssueDateInfo implements Parcelable {

    public static final Parcelable.Creator<IssueDateInfo> CREATOR = new Parcelable.Creator<IssueDateInfo>() {

        @Override
        public IssueDateInfo createFromParcel(Parcel source) {
            return new IssueDateInfo(source);
        }

        @Override
        public IssueDateInfo[] newArray(int size) {
            return new IssueDateInfo[size];
        }
    };

    public String catalogId;
    public Date date;
    public int issueVersion;
    public String expungeVersion;
    /** The issue itself is free, whatever its title's access. */
    public boolean free;

    public IssueDateInfo() {
    }
	
	/**
	 * Sets only the date. The id stays null, the versions keep their defaults and free stays
	 * false.
	 */
	public IssueDateInfo(Date date) {
		this.date = date;
	}
	
	/**
	 * Copies the date and both versions from the newspaper. catalogId stays null and free stays
	 * false.
	 */
	public IssueDateInfo(Newspaper catalogue) {
		date = catalogue.issueDate;
		issueVersion = catalogue.issueVersion;
		expungeVersion = catalogue.expungeVersion;
	}
	
	public IssueDateInfo(Parcel source) {
		catalogId = source.readString();
		// Read as Serializable to match writeSerializable. A null date comes back as null.
		date = (Date) source.readSerializable();
		issueVersion = source.readInt();
		expungeVersion = source.readString();
		// The flag is stored as one byte, 1 for true and 0 for false.
		free = source.readByte() != 0;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(catalogId);
		dest.writeSerializable(date);
		dest.writeInt(issueVersion);
		dest.writeString(expungeVersion);
		dest.writeByte((byte) (free ? 1 : 0));
	}

	/**
	 * Equality and hashCode look only at catalog ID and date, so entries that differ only in their
	 * versions are equal and hash alike.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		IssueDateInfo that = (IssueDateInfo) o;

		if (!Objects.equals(catalogId, that.catalogId)) {
			return false;
		}
		return Objects.equals(date, that.date);

	}

	@Override
	public final int hashCode() {
		// A null field counts as 0, so an entry with a null id and a null date hashes to 0.
		int result = catalogId != null ? catalogId.hashCode() : 0;
		result = 31 * result + (date != null ? date.hashCode() : 0);
		return result;
	}
}
