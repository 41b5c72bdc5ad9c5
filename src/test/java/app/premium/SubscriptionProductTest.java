/*
 * Checks how createFromSubscription turns a server Subscription into a SubscriptionProduct2. A
 * price text such as "CA$ 4.99" splits into the value 4.99 and the currency "CA$". The promo
 * campaign's duration of 30 becomes durationDays, and formatText fills the {price} and {duration}
 * placeholders. A price of "Free" with no promo gives 0.0, an empty currency, 7 days and a product
 * that is not recurring.
 */
package app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import org.junit.Test;

public class SubscriptionProductTest {

    @Test
    public void serverSubscriptionSplitsItsPriceAndTakesThePromoDuration() {
        Subscription subscription = new Subscription();
        subscription.id = "monthly";
        subscription.name = "Monthly";
        subscription.price = "CA$ 4.99";
        subscription.promoCampaign = new PromoCampaign();
        subscription.promoCampaign.duration = 30;

        SubscriptionProduct2 product = SubscriptionProduct.Companion.createFromSubscription(subscription);

        assertEquals(4.99, product.priceValue, 0.0);
        assertEquals("CA$", product.currency);
        assertEquals(30, product.durationDays);
        assertTrue(product.isRecurring());
        // {price} takes the whole price text, currency included, not only priceValue.
        assertEquals("CA$ 4.99 a month after 30 days", product.formatText("{price} a month after {duration} days"));

        subscription.price = "Free";
        subscription.promoCampaign = null;
        SubscriptionProduct2 free = SubscriptionProduct.Companion.createFromSubscription(subscription);

        assertEquals(0.0, free.priceValue, 0.0);
        assertEquals("", free.currency);
        assertEquals(7, free.durationDays);
        assertFalse(free.isRecurring());
    }
}
