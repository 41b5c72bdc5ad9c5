/*
 * A mutable record of a user's purchased bundle: the user product id, the bundle product, the
 * subscription status, an optional renewal date and the newspapers in the bundle. toString, equals
 * and hashCode all cover the same five fields in the same order, the way a Kotlin data class
 * would.
 */
package app.syrenex;

import app.catalog.Newspaper;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.catalog3.SubscriptionStatus;

public final class UserBundleProduct {
    public int userProductId;
    public BundleProduct bundleProduct;
    public SubscriptionStatus status;
    public Date renewDate;
    /**
     * The reference is final but the list is mutable and starts empty; changing its contents
     * changes equals and hashCode, so it should not be changed while the object is a key in a
     * hash-based collection.
     */
    public final List<Newspaper> bundleItems = new ArrayList<>();

    public UserBundleProduct(int userProductId, BundleProduct bundleProduct, SubscriptionStatus subscriptionStatus) {
        // status must be non-null, because hashCode calls status.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(subscriptionStatus, "status");
        this.userProductId = userProductId;
        this.bundleProduct = bundleProduct;
        this.status = subscriptionStatus;
        // Always starts as null; callers set the public field afterwards.
        this.renewDate = null;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UserBundleProduct(userProductId=");
        builder.append(this.userProductId);
        builder.append(", bundleProduct=");
        builder.append(this.bundleProduct);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", renewDate=");
        builder.append(this.renewDate);
        builder.append(", bundleItems=");
        builder.append(this.bundleItems);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public final boolean equals(Object o) {
        // The identity check returns early before any field is compared.
        if (this == o) {
            return true;
        } else if (!(o instanceof UserBundleProduct)) {
            return false;
        } else if (userProductId != ((UserBundleProduct)o).userProductId) {
            return false;
        } else {
            if (!Intrinsics.areEqual(bundleProduct, ((UserBundleProduct)o).bundleProduct)) {
                return false;
            } else if (!(status == ((UserBundleProduct)o).status)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(renewDate, ((UserBundleProduct)o).renewDate)) {
                    return false;
                } else {
                    // List equality compares the newspapers element by element, in order.
                    return Intrinsics.areEqual(bundleItems, ((UserBundleProduct)o).bundleItems);
                }
            }
        }
    }

    /**
     * Combines the fields in equals order with multiplier 31; a null renewDate also contributes 0.
     */
    public final int hashCode() {
        int id = userProductId;
        // A null bundleProduct hashes to 0, consistent with equals, which accepts it.
        return (((Integer.hashCode(id) * 31 + (bundleProduct == null ? 0 : bundleProduct.hashCode())) * 31 + status.hashCode()) * 31 + (renewDate == null ? 0 : renewDate.hashCode())) * 31 + bundleItems.hashCode();
    }
}
