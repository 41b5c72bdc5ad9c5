/*
 * Checks SubscriptionState.isSubscribed against two kinds of state: a credit balance with an
 * expiry date, and a list of access items whose timestamp marks when each one ends. The helpers
 * set times as offsets from the current clock, so a positive offset lies in the future and a
 * negative one in the past.
 */
package app.connection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;

import app.catalog3.SyncState;

public class SubscriptionStateRulesTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Builds a credit-based state of the given account type; expiresIn is added to now, so passing
     * DAY means it expires one day from now.
     */
    private static SubscriptionState credits(int type, int credits, long expiresIn) {
        SubscriptionState state = new SubscriptionState();
        state.type = type;
        state.hasCredits = true;
        state.credits = credits;
        state.expiryDate = new Date(System.currentTimeMillis() + expiresIn);
        return state;
    }

    /**
     * Builds a type 1 state whose only access item is a SyncState ending finishesIn milliseconds
     * from now.
     */
    private static SubscriptionState bundle(long finishesIn) {
        SubscriptionState state = new SubscriptionState();
        state.type = 1;
        SyncState item = new SyncState("bundle", true);
        item.timestamp = System.currentTimeMillis() + finishesIn;
        state.accessItems = Collections.singletonList(item);
        return state;
    }

    @Test
    public void creditsCountUntilTheyExpireOrRunOut() {
        assertTrue(credits(1, 3, DAY).isSubscribed());
        assertFalse(credits(1, 3, -DAY).isSubscribed());
        assertFalse(credits(1, 0, DAY).isSubscribed());
    }

    @Test
    public void onlyThePrimaryAccountTypeIsSubscribed() {
        // Type 2 with unexpired credits is still not subscribed, so valid credits alone do not
        // make a state subscribed.
        assertFalse(credits(2, 3, DAY).isSubscribed());
    }

    @Test
    public void aBundleCountsUntilItsFinishDate() {
        assertTrue(bundle(DAY).isSubscribed());
        assertFalse(bundle(-DAY).isSubscribed());
    }

    @Test
    public void nothingSentIsNoSubscription() {
        // A state with none of its fields set counts as no subscription.
        assertFalse(new SubscriptionState().isSubscribed());
    }
}
