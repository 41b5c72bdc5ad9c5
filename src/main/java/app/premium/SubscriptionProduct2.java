/*
 * Wraps a registration Subscription as a SubscriptionProduct whose period is always YearPeriod.
 * Ownership comes from the subscription's purchased flag, and recurrence comes from whether it had
 * a promo campaign at construction. formatText prefers the promo duration over the stored
 * durationDays.
 */
package app.premium;

import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class SubscriptionProduct2 extends SubscriptionProduct {
    public final boolean hasPromo;
    public final Subscription subscription;

    @Override
    public final boolean isRecurring() {
        return this.hasPromo;
    }

    @Override
    public final boolean isOwned() {
        return this.subscription.isPurchased;
    }

    @Override
    public final String formatText(String str) {
        // Only {price} is fixed here. {duration} and {start_date} come from the same day count,
        // the promo's when one is present, so the two always agree.
        Map values = MapsKt.linkedMapOf(new Pair[]{new Pair<>("{price}", this.price)});
        PromoCampaign promo = this.subscription.promoCampaign;
        if (promo != null) {
            values.put("{duration}", String.valueOf(promo.duration));
            values.put("{start_date}", formatStartDate(promo.duration));
        } else {
            values.put("{duration}", String.valueOf(this.durationDays));
            values.put("{start_date}", formatStartDate(this.durationDays));
        }
        return util.BundleUtils.replacePlaceholders(str, values);
    }

    public SubscriptionProduct2(String productId, String title, String price, double d, String currency, int durationDays, Subscription subscription) {
        super(productId, title, price, d, currency, YearPeriod.INSTANCE, durationDays);
        jp.i_2.f(subscription, "subscription");
        this.subscription = subscription;
        // This is captured once here, while formatText rereads promoCampaign on every call.
        this.hasPromo = subscription.promoCampaign != null;
    }
}
