/*
 * Holds one in-app purchase product, such as a subscription with its expiry and purchase token,
 * and passes it between Android components as a Parcelable. The Date constructor stores its values
 * as given and is also what CREATOR uses when unparcelling; the String constructor derives
 * expiryDate from a day count. writeToParcel and createFromParcel must keep the same field order:
 * id, title, three flags, expiry millis, token. Fields outside that list, such as description,
 * pricing, price and currencyCode, are not parcelled and come back with their defaults.
 */
package com.evsanor.pressreader.android.iap;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.android.billingclient.api.ProductDetails;

import app.dates.DateFormats;

import logging.Logger;

public class IapProduct implements Parcelable {

    public String productId;
    public String title;
    public String description;
    public boolean isSelected;
    public Date expiryDate;
    public boolean hasExpiry;
    public boolean isAutoRenewing;
    public boolean isSubscription;
    public ProductDetails pricing;
    public String purchaseToken;

    public double price = 0.0;
    public String currencyCode = "";

    /** The store's product id (its SKU). */
    public String getSku() {
        return productId;
    }

    /**
     * Stores every argument as given; expiryDate may be null, which writeToParcel encodes as -1.
     */
    public IapProduct(String productId, String title, boolean hasExpiry, boolean isSubscription, boolean isAutoRenewing, Date expiryDate, String purchaseToken) {
        this.productId = productId;
        this.title = title;
        this.hasExpiry = hasExpiry;
        this.isSubscription = isSubscription;
        this.isAutoRenewing = isAutoRenewing;
        this.expiryDate = expiryDate;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Treats expiryDate as a whole number of days rather than a date; for example "30" with
     * hasExpiry true sets expiryDate to 30 days before the current time. When hasExpiry is false,
     * the text is empty, or parsing yields -1, expiryDate stays null.
     */
    public IapProduct(String productId, String title, boolean hasExpiry, boolean isSubscription, boolean isAutoRenewing, String expiryDate, String purchaseToken) {
        this.productId = productId;
        this.title = title;
        this.hasExpiry = hasExpiry;
        this.isSubscription = isSubscription;
        this.isAutoRenewing = isAutoRenewing;
        this.purchaseToken = purchaseToken;


        if (this.hasExpiry) {
            SimpleDateFormat dateFormat = DateFormats.dateFormat;
            if (!TextUtils.isEmpty(expiryDate)) {

                int expiryPeriodDays = DateFormats.parseInt(expiryDate, -1);

                if (expiryPeriodDays != -1) {
                    try {
                        // The expiry date lies the given number of days before today
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -expiryPeriodDays);
                        this.expiryDate = cal.getTime();
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productId);
        parcel.writeString(title);
        parcel.writeInt(hasExpiry ? 1 : 0);
        parcel.writeInt(isSubscription ? 1 : 0);
        parcel.writeInt(isAutoRenewing ? 1 : 0);
        // A null date is written as -1 so the reader can restore it as null; the booleans above
        // are written as 1 or 0 and read back by comparing with 1.
        parcel.writeLong(expiryDate == null ? -1 : expiryDate.getTime());
        parcel.writeString(purchaseToken);
    }

    public static final Creator<IapProduct> CREATOR = new Creator<IapProduct>() {
        @Override
        public IapProduct createFromParcel(Parcel in) {
            String productId = in.readString();
            String title = in.readString();
            boolean hasExpiry = in.readInt() == 1;
            boolean isSubscription = in.readInt() == 1;
            boolean isAutoRenewing = in.readInt() == 1;
            long date = in.readLong();
            Date expiryDate = (date == -1) ? null : new Date(date);
            String purchaseToken = in.readString();
            // Goes through the Date constructor, so no day-count conversion is applied on the way
            // back.
            return new IapProduct(productId, title, hasExpiry, isSubscription, isAutoRenewing, expiryDate, purchaseToken);
        }

        @Override
        public IapProduct[] newArray(int size) {
            return new IapProduct[size];
        }
    };
}
