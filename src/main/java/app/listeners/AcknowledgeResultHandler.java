/*
 * A Play Billing acknowledge listener that first pushes false into the manager's
 * acknowledgeInProgress stream, then calls the then callback, but only when the response code is
 * OK.
 */
package app.listeners;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.billing.PurchaseManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Ends the acknowledge in progress and, when the purchase was acknowledged, runs what follows.
 */
public final class AcknowledgeResultHandler implements AcknowledgePurchaseResponseListener {
    public final Purchase purchase;
    public final PurchaseManager manager;
    public final Function0<Unit> then;

    public AcknowledgeResultHandler(Purchase purchase, PurchaseManager manager, Function0<Unit> then) {
        this.purchase = purchase;
        this.manager = manager;
        this.then = then;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // This runs before the response code is checked, so a failed acknowledgement also clears
        // the flag.
        manager.acknowledgeInProgress.onNext(false);
        // Any other code, such as an error, skips then entirely.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            then.invoke();
        }
    }
}
