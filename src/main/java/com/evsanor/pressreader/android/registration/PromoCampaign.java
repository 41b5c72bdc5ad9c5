package com.evsanor.pressreader.android.registration;

/**
 * A promotion on a subscription plan; duration is its length in days.
 */
public final class PromoCampaign {
    public int duration;
}
