// Stands in for com.android.billingclient.api.ConsumeResponseListener (Play Billing).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
