/*
 * Helpers that read an issue schedule Period from a Bundle and turn an in-app product into the
 * analytics purchase item.
 */
package utils;

import android.os.Bundle;

import app.analytics2.AnalyticsTracker;
import app.connection.Period;

import com.evsanor.pressreader.android.iap.IapProduct;

public final class Extensions {

    /** The period stored under the key as its ordinal; null when absent (-1) or unknown. */
    public static Period getIssueSchedule(Bundle bundle, String key) {
        return Period.Companion.fromOrdinal(bundle.getInt(key, -1));
    }

    public static AnalyticsTracker.PurchaseItem toPurchaseItem(IapProduct product) {
        // isSubscription alone picks the product type. Any product that is not a subscription is
        // reported as a single copy.
        AnalyticsTracker.ProductType type = product.isSubscription ? AnalyticsTracker.ProductType.Subscription : AnalyticsTracker.ProductType.SingleCopy;
        // A null product id or title becomes an empty string. The price fills both price
        // arguments.
        return new AnalyticsTracker.PurchaseItem(product.productId != null ? product.productId : "", product.title != null ? product.title : "",
                type, product.price, product.currencyCode, product.price, product.isAutoRenewing);
    }
}
