/*
 * Holds one trial-eligibility answer that Gson parses from the isEligible, promoCode and
 * notEligibleReason keys, and carries it between Android components as a Parcelable.
 */
package com.evsanor.pressreader.android.banners.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.dialog.EligibilityResult;

/**
 * API model of trial eligibility response.
 */

public class TrialEligibilityResponse implements Parcelable, EligibilityResult {
    @SerializedName("isEligible")
    public boolean eligible;
    @SerializedName("promoCode")
    public String promoCode;
    @SerializedName("notEligibleReason")
    public int reason;

    public TrialEligibilityResponse() {
    }

    /**
     * Equality and hashCode look only at eligible. Two responses with the same flag but different
     * promo codes or reasons are equal, and the hash is 1 or 0 to match.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TrialEligibilityResponse)) {
            return false;
        }

        TrialEligibilityResponse that = (TrialEligibilityResponse) object;

        return eligible == that.eligible;
    }

    @Override
    public final int hashCode() {
        return eligible ? 1 : 0;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Write order is byte, string, int, and the Parcel constructor must read in exactly that
        // order. The flag is stored as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.eligible ? 1 : 0));
        dest.writeString(this.promoCode);
        dest.writeInt(this.reason);
    }

    public TrialEligibilityResponse(Parcel in) {
        // Any non-zero byte reads back as eligible.
        this.eligible = in.readByte() != 0;
        this.promoCode = in.readString();
        this.reason = in.readInt();
    }

    public static final Parcelable.Creator<TrialEligibilityResponse> CREATOR = new Parcelable.Creator<TrialEligibilityResponse>() {
        @Override
        public TrialEligibilityResponse createFromParcel(Parcel source) {
            return new TrialEligibilityResponse(source);
        }

        @Override
        public TrialEligibilityResponse[] newArray(int size) {
            return new TrialEligibilityResponse[size];
        }
    };
}
