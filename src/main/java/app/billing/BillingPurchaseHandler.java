package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

import app.resources.ResourceDownloader;

import jp.i_2;

import vn.p_2;
import vn.q;
import vn.v_2;
import vn.x_2;

public final class BillingPurchaseHandler implements q, x_2 {
    public final PurchaseManager manager;

    public BillingPurchaseHandler(PurchaseManager purchaseManager) {
        this.manager = purchaseManager;
    }

    @Override // vn.q
    public final void a(p_2 emitter) {
        PurchaseManager purchaseManager = this.manager;
        i_2.f(purchaseManager, "this$0");
        // Both product types are queried in turn, and each one reports to its own callback.
        for (String str : (List<String>) xs.a_2.r2(new String[]{"inapp", "subs"})) {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(str).build();
            boolean isSubscription = i_2.a(str, "subs");
            BillingClient billingClient = purchaseManager.billingClient;
            ResourceDownloader callback = new ResourceDownloader(emitter, isSubscription);
            billingClient.queryPurchasesAsync(params, callback);
        }
    }

    @Override // vn.x_2
    public final void c(v_2 it) {
        PurchaseManager purchaseManager = this.manager;
        i_2.f(purchaseManager, "this$0");
        // Only in-app purchases are requested here; subscriptions are not included.
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder().setProductType("inapp").build();
        purchaseManager.billingClient.queryPurchaseHistoryAsync(params, new CompletionCallback(purchaseManager, it));
    }
}
