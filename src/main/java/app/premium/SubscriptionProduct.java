/*
 * Shared base for purchasable subscription offers. It holds the id, title, display price, numeric
 * price, currency and duration in days, and leaves text formatting, recurrence and ownership to
 * subclasses. Both subclasses call formatStartDate to turn a day offset into the display date for
 * {start_date}. The nested Companion builds a SubscriptionProduct2 from a registration
 * Subscription, deriving the numeric price and the currency by parsing its price string.
 */
package app.premium;

import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class SubscriptionProduct {
    public static final Companion Companion = new Companion();
    public final String currency;
    public final int durationDays;
    public final String price;
    public final double priceValue;
    public final String productId;
    public final String title;

    public abstract String formatText(String str);

    public abstract boolean isRecurring();

    public abstract boolean isOwned();

    /**
     * Formats the date that lies the given number of days after today.
     */
    public final String formatStartDate(int days) {
        Calendar instance = Calendar.getInstance();
        // Field 5 is Calendar.DAY_OF_MONTH. add rolls over into later months and years, and a
        // negative count moves backwards.
        instance.add(5, days);
        // The pattern gives an unpadded day, an abbreviated month name and a four-digit year, in
        // the device's default locale.
        String format = new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(instance.getTime());
        jp.i_2.e(format, "SimpleDateFormat(\"d MMM \u2026)).format(startDate.time)");
        return format;
    }

    public SubscriptionProduct(String productId, String title, String price, double priceValue, String currency, app.quasalio.QuasaLio period, int durationDays) {
        jp.i_2.f(price, "price");
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.priceValue = priceValue;
        this.currency = currency;
        this.durationDays = durationDays;
    }

    public static final class Companion {
        public final SubscriptionProduct2 createFromSubscription(Subscription subscription) {
            jp.i_2.f(subscription, "subscription");
            String productId = subscription.id;
            jp.i_2.e(productId, "subscription.id");
            String title = subscription.name;
            jp.i_2.e(title, "subscription.name");
            String price = subscription.price;
            jp.i_2.e(price, "subscription.price");
            // Every character other than digits and dots is stripped before parsing, with 0.0
            // passed as the fallback, so "$12.99" becomes "12.99".
            double priceValue = app.dates.DateFormats.parseDouble(subscription.price.replaceAll("[^\\d.]+", ""), 0.0);
            double parsedPrice = app.dates.DateFormats.parseDouble(subscription.price.replaceAll("[^\\d.]+", ""), 0.0);
            String digits = subscription.price.replaceAll("[^\\d.]+", "");
            // The currency is whatever remains of the price once its numeric part is removed.
            String currency;
            // The digit run must appear unbroken in the original string. "12,99 €" strips to
            // "1299", which is not a substring of it, so currency stays empty. A parsed price of
            // zero or less also leaves currency empty.
            if (!(parsedPrice <= 0.0) && subscription.price.contains(digits)) {
                currency = subscription.price.replace(digits, "").trim();
            } else {
                currency = "";
            }
            jp.i_2.e(currency, "subscription.currency");
            PromoCampaign promo = subscription.promoCampaign;
            // Without a promo campaign the duration defaults to 7 days.
            int durationDays = promo != null ? promo.duration : 7;
            return new SubscriptionProduct2(productId, title, price, priceValue, currency, durationDays, subscription);
        }
    }
}
