/*
 * Describes a subscription bought through the in-app store. It extends SubscriptionProduct with a
 * recurring flag supplied by the caller and keeps the IapProduct it came from. Ownership is read
 * from that product's purchase token. formatText fills the price, duration and start-date
 * placeholders from the inherited fields.
 */
package app.premium;

import com.evsanor.pressreader.android.iap.IapProduct;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class IapSubscription extends SubscriptionProduct {
    public final boolean recurring;
    public final IapProduct product;

    @Override
    public final boolean isRecurring() {
        return this.recurring;
    }

    /** A store product the user bought comes with its purchase token. */
    @Override
    public final boolean isOwned() {
        return this.product.purchaseToken != null;
    }

    @Override
    public final String formatText(String str) {
        // The start date lies durationDays after today. With durationDays = 7, {duration} becomes
        // "7" and {start_date} becomes the date one week ahead.
        return util.BundleUtils.replacePlaceholders(str, MapsKt.linkedMapOf(new Pair[]{new Pair<>("{price}", this.price), new Pair<>("{duration}", String.valueOf(this.durationDays)), new Pair<>("{start_date}", formatStartDate(this.durationDays))}));
    }

    public IapSubscription(String productId, String title, String price, double d, String currency, app.quasalio.QuasaLio period, int durationDays, boolean recurring, IapProduct product) {
        super(productId, title, price, d, currency, period, durationDays);
        jp.i_2.f(price, "price");
        this.recurring = recurring;
        this.product = product;
    }
}
