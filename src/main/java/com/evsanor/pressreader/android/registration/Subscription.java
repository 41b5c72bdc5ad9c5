package com.evsanor.pressreader.android.registration;

/**
 * A subscription plan from the service's subscriptions list.
 */
public final class Subscription {
    public String id;
    public String name;
    public String price;
    public boolean flagged;
    public boolean isPurchased;
    public boolean isRecurring;
    public PromoCampaign promoCampaign;
}
