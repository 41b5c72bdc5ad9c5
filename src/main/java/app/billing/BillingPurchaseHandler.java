/*
 * Wraps the billing client's asynchronous purchase queries as RxJava sources. Used as an
 * Observable source, it queries current purchases for both product types. Used as a Single source,
 * it queries the in-app purchase history. Both paths read the billingClient field of the shared
 * PurchaseManager when a subscriber arrives. Results reach the emitter through the listener
 * objects passed to each query, not through this class.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

import app.resources.ResourceDownloader;

import jp.i_2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class BillingPurchaseHandler implements ObservableOnSubscribe, SingleOnSubscribe {
    public final PurchaseManager manager;

    public BillingPurchaseHandler(PurchaseManager purchaseManager) {
        this.manager = purchaseManager;
    }

    @Override // vn.q
    public final void subscribe(ObservableEmitter emitter) {
        PurchaseManager purchaseManager = this.manager;
        i_2.f(purchaseManager, "this$0");
        // Two queries start here, "inapp" first and then "subs", both on the same emitter; neither
        // is awaited, so their replies can come back in either order.
        for (String str : (List<String>) kotlin.collections.CollectionsKt.listOf(new String[]{"inapp", "subs"})) {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(str).build();
            // The flag tells the listener whether its results came from the subscription query.
            boolean isSubscription = i_2.a(str, "subs");
            BillingClient billingClient = purchaseManager.billingClient;
            ResourceDownloader callback = new ResourceDownloader(emitter, isSubscription);
            billingClient.queryPurchasesAsync(params, callback);
        }
    }

    @Override // SingleOnSubscribe
    public final void subscribe(SingleEmitter it) {
        PurchaseManager purchaseManager = this.manager;
        i_2.f(purchaseManager, "this$0");
        // Only in-app history is requested on this path; subscription history is never queried
        // here.
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder().setProductType("inapp").build();
        purchaseManager.billingClient.queryPurchaseHistoryAsync(params, new CompletionCallback(purchaseManager, it));
    }
}
