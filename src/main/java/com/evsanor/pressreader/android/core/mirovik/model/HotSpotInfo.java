package com.evsanor.pressreader.android.core.mirovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Parcelable hot spot; equality compares only position and miroVikId, so two spots with different
 * pages, titles or timestamps can be equal.
 */
public class HotSpotInfo implements Parcelable {

    public String miroVikId;
    public String pageId;
    public String articleId;
    public String title;
    public double xPosition;
    public double yPosition;
    public long updatedAt = 0;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HotSpotInfo that = (HotSpotInfo) o;
        if (Double.compare(that.xPosition, xPosition) != 0) return false;
        if (Double.compare(that.yPosition, yPosition) != 0) return false;
        if (!Objects.equals(miroVikId, that.miroVikId)) return false;


        return true;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: x, y, miroVikId, pageId,
     * articleId, title, updatedAt. Changing one side without the other corrupts the parcel.
     */
    public static final Parcelable.Creator<HotSpotInfo> CREATOR = new Parcelable.Creator<HotSpotInfo>() {
        public HotSpotInfo createFromParcel(Parcel in) {
            HotSpotInfo info = new HotSpotInfo();
            info.xPosition = in.readDouble();
            info.yPosition = in.readDouble();
            info.miroVikId = in.readString();
            info.pageId = in.readString();
            info.articleId = in.readString();
            info.title = in.readString();
            info.updatedAt = in.readLong();
            return info;
        }

        public HotSpotInfo[] newArray(int size) {
            return new HotSpotInfo[size];
        }
    };


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(xPosition);
        dest.writeDouble(yPosition);
        dest.writeString(miroVikId);
        dest.writeString(pageId);
        dest.writeString(articleId);
        dest.writeString(title);
        dest.writeLong(updatedAt);
    }
}
