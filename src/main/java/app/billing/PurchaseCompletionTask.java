/*
 * Runs as an RxJava Action that hands one purchase and its new-purchase flag to the
 * PurchaseManager's purchasesUpdatedListener.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.functions.Function2;

import jp.i_2;

import io.reactivex.functions.Action;

public final class PurchaseCompletionTask implements Action {
    public final PurchaseManager manager;
    public final Purchase purchase;
    public final boolean isNewPurchase;

    public PurchaseCompletionTask(PurchaseManager manager, Purchase purchase, boolean isNewPurchase) {
        this.manager = manager;
        this.purchase = purchase;
        this.isNewPurchase = isNewPurchase;
    }

    @Override
    public final void run() {
        PurchaseManager purchaseManager = manager;
        Purchase purchase = this.purchase;
        boolean isNewPurchase = this.isNewPurchase;
        i_2.f(purchaseManager, "this$0");
        i_2.f(purchase, "$purchase");
        // The listener is read when run executes, not when the task is built; if none is set at
        // that moment, nobody is notified of this purchase.
        Function2 listener = purchaseManager.purchasesUpdatedListener;
        if (listener != null) {
            listener.invoke(purchase, isNewPurchase);
        }
    }
}
