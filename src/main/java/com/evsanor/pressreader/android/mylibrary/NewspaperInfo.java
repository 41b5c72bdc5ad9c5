/*
 * Describes one newspaper issue (name, date, edition, page count, issue key and Period status) and
 * makes it Parcelable and comparable by value. Parcelling writes the fields in one order and the
 * Parcel constructor reads them back in the same order, with -1 standing for a null date or
 * status. equals and hashCode both cover all six fields.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import app.issue2.Issue;

import java.util.Date;
import java.util.Objects;

import app.connection.Period;

public class NewspaperInfo implements Parcelable {

    public String name;
    public Date date;
    public String edition;
    public int pageCount;
    public String issueKey;
    public Period status;


    public static NewspaperInfo create(String name, Date date) {
        NewspaperInfo info = new NewspaperInfo();
        info.name = name;
        info.date = date;
        return info;
    }

    /**
     * Derives name with Issue.extractYear and date with Issue.parseDate from the same key; the
     * other fields keep their defaults, and issueKey is not set from key.
     */
    public static NewspaperInfo fromString(String key) {
        NewspaperInfo info = new NewspaperInfo();
        info.name = Issue.extractYear(key);
        info.date = Issue.parseDate(key);
        return info;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeLong(date == null ? -1 : date.getTime());
        parcel.writeString(edition);
        parcel.writeInt(pageCount);
        parcel.writeString(issueKey);
        // A null status is written as -1, and the Parcel constructor hands the read ordinal,
        // including -1, to Period.Companion.fromOrdinal.
        parcel.writeInt(status == null ? -1 : status.ordinal());
    }

    public static final Creator<NewspaperInfo> CREATOR = new Creator<NewspaperInfo>() {
        @Override
        public NewspaperInfo createFromParcel(Parcel parcel) {
            return new NewspaperInfo(parcel);
        }

        @Override
        public NewspaperInfo[] newArray(int i) {
            return new NewspaperInfo[i];
        }

    };

    /**
     * Reads in exactly the order writeToParcel writes; a date of -1 becomes null.
     */
    public NewspaperInfo(Parcel parcel) {
        name = parcel.readString();
        long date = parcel.readLong();
        this.date = (date == -1) ? null : new Date(date);
        edition = parcel.readString();
        pageCount = parcel.readInt();
        issueKey = parcel.readString();
        status = Period.Companion.fromOrdinal(parcel.readInt());
    }

    public NewspaperInfo() {

    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;

        // Requires the exact same class, so a subclass instance never equals a NewspaperInfo.
        if (o == null || getClass() != o.getClass())
            return false;

        NewspaperInfo that = (NewspaperInfo) o;

        if (pageCount != that.pageCount)
            return false;

        if (!Objects.equals(name, that.name))
            return false;

        if (!Objects.equals(date, that.date))
            return false;

        if (!Objects.equals(edition, that.edition))
            return false;

        if (!Objects.equals(issueKey, that.issueKey))
            return false;

        return status == that.status;

    }

    @Override
    public final int hashCode() {
        // Combines the same six fields as equals with the usual multiply-by-31 scheme, null fields
        // counting as 0, so equal objects hash alike.
        int result = name != null ? name.hashCode() : 0;

        result = 31 * result + (date != null ? date.hashCode() : 0);

        result = 31 * result + (edition != null ? edition.hashCode() : 0);

        result = 31 * result + pageCount;

        result = 31 * result + (issueKey != null ? issueKey.hashCode() : 0);

        result = 31 * result + (status != null ? status.hashCode() : 0);

        return result;

    }
}
