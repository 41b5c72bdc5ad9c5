/*
 * Billing consume callback. It clears the manager's consume-in-progress flag on every result, then
 * runs the follow-up only when the response code is OK.
 */
package app.callbacks;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import app.billing.PurchaseManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Ends the consume in progress and, when the purchase was consumed, runs what follows.
 */
public final class ConsumeResultHandler implements ConsumeResponseListener {
    public final Purchase purchase;
    public final PurchaseManager manager;
    public final Function0<Unit> then;

    public ConsumeResultHandler(Purchase purchase, PurchaseManager manager, Function0<Unit> then) {
        this.purchase = purchase;
        this.manager = manager;
        this.then = then;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        // The flag is cleared before the result check, so a failed consume does not leave it at
        // true.
        manager.consumeInProgress.onNext(false);
        // Any other code, such as ITEM_NOT_OWNED, returns here without calling then.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            then.invoke();
        }
    }
}
