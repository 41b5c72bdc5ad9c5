package xs;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.evsanor.ledevoirandroid.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.analytics2.AnalyticsTracker;
import app.connection.Resource;
import app.premium.SubscriptionProduct;

/**
 * The app's shared helpers that the shrinker placed here: billing periods, text templates and
 * colours, purchase items for analytics, and the states of loading resources.
 */
public final class a_2 {
    private static final Pattern PERIOD_PART = Pattern.compile("(\\d+)([YMWD])");

    private a_2() {
    }

    /** The days of an ISO 8601 billing period such as P1M or P1Y2M (a month counts 30, a year 365). */
    public static int J2(String period) {
        if (period == null || !period.startsWith("P")) {
            throw new IllegalArgumentException("Not a period: " + period);
        }
        Matcher matcher = PERIOD_PART.matcher(period);
        int days = 0;
        boolean found = false;
        while (matcher.find()) {
            found = true;
            int count = Integer.parseInt(matcher.group(1));
            switch (matcher.group(2)) {
                case "Y":
                    days += count * 365;
                    break;
                case "M":
                    days += count * 30;
                    break;
                case "W":
                    days += count * 7;
                    break;
                default:
                    days += count;
                    break;
            }
        }
        if (!found) {
            throw new IllegalArgumentException("Not a period: " + period);
        }
        return days;
    }

    /** The template with each key of the map replaced by its value. */
    public static String fillTemplate(String template, Map<String, String> values) {
        String result = template;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
        }
        return result;
    }

    /** The text in the colour. */
    public static CharSequence colored(Context context, CharSequence text, int colorRes) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** The product as analytics reports a purchase of it; anything else as an unknown item. */
    public static AnalyticsTracker.PurchaseItem y2(Object product) {
        if (product instanceof SubscriptionProduct) {
            SubscriptionProduct subscription = (SubscriptionProduct) product;
            AnalyticsTracker.ProductType type = subscription.isRecurring() ? AnalyticsTracker.ProductType.Subscription : AnalyticsTracker.ProductType.SingleCopy;
            return new AnalyticsTracker.PurchaseItem(subscription.productId, subscription.title, type, subscription.priceValue, subscription.currency, subscription.priceValue, subscription.isRecurring());
        }
        return new AnalyticsTracker.PurchaseItem("", "", AnalyticsTracker.ProductType.Unknown, 0, "", 0, false);
    }

    /** The error as a failed resource that can be retried. */
    public static Resource errorResource(Throwable error, Context context) {
        String message = error.getMessage();
        if (message == null || message.isEmpty()) {
            message = context.getString(R.string.error_network_error);
        }
        return new Resource.Error<>(message, true, null, false);
    }

    /** Whether a resource in this state is to be loaded: nothing yet, idle, or failed. */
    public static boolean needsLoading(Object state) {
        return !(state instanceof Resource.Loading) && !(state instanceof Resource.Success);
    }

    /** Whether loading has ended, with data or with an error. */
    public static boolean hasEnded(Resource state) {
        return state instanceof Resource.Success || state instanceof Resource.Error;
    }
}
