package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import app.billing.BillingPurchaseHandler;
import app.billing.PurchaseManager;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import timber.log.Timber;

/**
 * Holds the store billing state an order consults before offering a trial.
 */
public final class BillingManager {
    public BillingState billingState;

    /** Asks the store for the user's purchases once billing is connected, as PurchaseManager's own clients do. */
    public BillingManager(Context context) {
        final PurchaseManager purchaseManager = new PurchaseManager(BillingClient.newBuilder(context).enablePendingPurchases());
        final StorePurchases purchases = new StorePurchases();
        this.billingState = purchases;
        purchaseManager.startConnection();
        purchaseManager.connected.filter(ready -> ready)
                .flatMapObservable(ready -> Observable.create(new BillingPurchaseHandler(purchaseManager)))
                .subscribe(purchases, error -> Timber.Forest.e((Throwable) error));
    }

    /** Active while the store reports a completed purchase. */
    public static final class StorePurchases implements BillingState, Consumer<Object> {
        public volatile boolean active;

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public void accept(Object update) {
            for (Purchase purchase : (List<Purchase>) ((Pair) update).getFirst()) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    active = true;
                }
            }
        }
    }
}
