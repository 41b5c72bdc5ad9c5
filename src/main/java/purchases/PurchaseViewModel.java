package purchases;

import androidx.lifecycle.MutableLiveData;

import app.billing.PurchaseManager;

/**
 * Holds the purchase waiting for its result and signals when a purchase is done.
 */
public final class PurchaseViewModel {
    public PurchaseManager.PurchaseState pendingPurchase;
    public final MutableLiveData<Boolean> purchaseDone = new MutableLiveData<>();
}
