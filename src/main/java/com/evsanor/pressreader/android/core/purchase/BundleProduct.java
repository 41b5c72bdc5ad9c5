/*
 * Holds an immutable description of a bundle offer and carries it between Android components as a
 * Parcelable. Value equality covers every field, including the nested date limit. The parcel
 * layout is flat: the limit's count and type are written straight after the price rather than as a
 * nested parcelable. CREATOR reads the fields back in exactly that order.
 */
package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A bundle product offered with an issue; the limit says up to which issue date it gives access.
 */
public final class BundleProduct implements Parcelable {

    public final int id;
    public final String name;
    public final boolean isSubscription;
    public final boolean nonConsumable;
    public final boolean isRenewable;
    public final String price;
    public final IssueDateLimit issueDateLimit;

    public static final Creator<BundleProduct> CREATOR = new Creator<BundleProduct>() {
        @Override
        public BundleProduct createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, which lets the reads sit inline
            // in parcel order. Each boolean comes back true for any non-zero int.
            return new BundleProduct(in.readInt(), in.readString(), in.readInt() != 0, in.readInt() != 0, in.readInt() != 0,
                    in.readString(), new IssueDateLimit(in.readInt(), in.readString()));
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };

    public BundleProduct(int id, String name, boolean isSubscription, boolean nonConsumable, boolean isRenewable, String price, IssueDateLimit issueDateLimit) {
        this.id = id;
        this.name = name;
        this.isSubscription = isSubscription;
        this.nonConsumable = nonConsumable;
        this.isRenewable = isRenewable;
        this.price = price;
        this.issueDateLimit = issueDateLimit;
    }

    /**
     * A count of date units, the unit named by type.
     */
    public static final class IssueDateLimit {
        public final int count;
        public final String type;

        public IssueDateLimit(int count, String type) {
            this.count = count;
            this.type = type;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof IssueDateLimit)) {
                return false;
            }
            IssueDateLimit that = (IssueDateLimit) other;
            return count == that.count && Objects.equals(type, that.type);
        }

        @Override
        public int hashCode() {
            // For example, count 2 with a null type hashes to 62.
            return count * 31 + (type == null ? 0 : type.hashCode());
        }

        @Override
        public String toString() {
            return "IssueDateLimit(count=" + count + ", type=" + type + ')';
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BundleProduct)) {
            return false;
        }
        BundleProduct that = (BundleProduct) other;
        // Primitives are compared first; the possibly-null name, price and limit go through
        // Objects.equals.
        return id == that.id && isSubscription == that.isSubscription && nonConsumable == that.nonConsumable
                && isRenewable == that.isRenewable && Objects.equals(name, that.name) && Objects.equals(price, that.price)
                && Objects.equals(issueDateLimit, that.issueDateLimit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, isSubscription, nonConsumable, isRenewable, price, issueDateLimit);
    }

    @Override
    public String toString() {
        return "BundleProduct(id=" + id + ", name=" + name + ", isSubscription=" + isSubscription + ", nonConsumable=" + nonConsumable
                + ", isRenewable=" + isRenewable + ", price=" + price + ", issueDateLimit=" + issueDateLimit + ')';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(isSubscription ? 1 : 0);
        dest.writeInt(nonConsumable ? 1 : 0);
        dest.writeInt(isRenewable ? 1 : 0);
        dest.writeString(price);
        // Writing reads issueDateLimit's fields directly, so it needs a non-null limit.
        dest.writeInt(issueDateLimit.count);
        dest.writeString(issueDateLimit.type);
    }
}
