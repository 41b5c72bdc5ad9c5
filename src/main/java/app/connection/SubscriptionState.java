/*
 * Mutable holder of a user's subscription details, with checks derived from them. isSubscribed
 * needs a primary type (type 1), at least one active access item or hasCredits, and not isExpired.
 * isExpired looks at active items' timestamps when there are any. Otherwise it looks at credits
 * and the expiry date.
 */
package app.connection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.di3.PressReaderApp;
import app.catalog3.SyncState;

public final class SubscriptionState {
    public boolean active;
    public List<? extends SyncState> accessItems;
    public String planName;
    public String currency;
    public String country;
    public int credits;
    public Date expiryDate;
    public boolean hasCredits;
    public String statusMessage;
    public String defaultCountry;
    public boolean paid;
    public boolean primary;
    public String productId;
    public String subscriptionLabel;
    public boolean trial;
    public int type;
    public String planCode;
    public String accountType;
    public boolean featuredEnabled;
    public boolean paywalled;

    public SubscriptionState() {
        // Starts empty so getActiveItems can iterate before a list is assigned.
        this.accessItems = new ArrayList();
    }

    public final long daysUntil(final Date date) {
        long remainingDays = 0L;
        if (date == null) {
            remainingDays = 0L;
        } else {
            Date now = new Date();
            long diff = date.getTime() - now.getTime();
            // toDays truncates toward zero; for example, 36 hours left gives 1, and 36 hours past
            // gives -1.
            remainingDays = TimeUnit.MILLISECONDS.toDays(diff);
            // less than a day left still counts as one day
            if (remainingDays == 0 && diff > 0) {
                remainingDays = 1L;
            }
        }
        return remainingDays;
    }

    public final String getSubscriptionCountry() {
        String country = PressReaderApp.getInstance().getServerConfig().prefs.getString("subscription_country", null);
        // A stored subscription_country preference takes priority over defaultCountry.
        return country == null ? defaultCountry : country;
    }

    public final List<SyncState> getActiveItems() {
        // Builds a new list on every call, so hasActiveItems and isExpired each rescan
        // accessItems.
        ArrayList<SyncState> activeItems = new ArrayList<>();
        for (SyncState item : this.accessItems) {
            if (item.active) {
                activeItems.add(item);
            }
        }
        return activeItems;
    }

    public final boolean isSubscribed() {
        return isPrimaryType() && (hasActiveItems() || hasCredits) && !isExpired();
    }

    public final boolean isPaywalled() {
        return paywalled;
    }

    public final boolean isExpired() {
        Date expiryDate = this.expiryDate;
        // With active items, only a primary type with an item timestamp still in the future counts
        // as unexpired; a non-primary type with active items is always expired.
        if (hasActiveItems()) {
            boolean hasValidItem = false;
            if (isPrimaryType()) {
                for (SyncState item : getActiveItems()) {
                    if (item.timestamp > System.currentTimeMillis()) {
                        hasValidItem = true;
                        break;
                    }
                }
            }
            return !hasValidItem;
        }
        // Without active items, expiry needs hasCredits plus either an expiryDate at or before
        // now, or zero credits. For example, hasCredits with 0 credits is expired, and hasCredits
        // false is never expired.
        return hasCredits && ((expiryDate != null && expiryDate.getTime() <= System.currentTimeMillis()) || this.credits == 0);
    }

    public final boolean hasActiveItems() {
        return !getActiveItems().isEmpty();
    }

    public final boolean isPrimaryType() {
        return this.type == 1;
    }

    public final String getAccountType() {
        return accountType;
    }
}
