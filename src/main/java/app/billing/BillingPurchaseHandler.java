package app.billing;

import android.text.TextUtils;

import java.util.List;

import app.resources.ResourceDownloader;

import jp.i_2;

import m3.l_2;
import m3.m_2;
import m3.s_2;
import m3.z_2;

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
        // Both product types are queried in turn, and each one reports to its own callback.
        for (String str : (List<String>) xs.a_2.r2(new String[]{"inapp", "subs"})) {
            m_2.a_2 builder = new m_2.a_2();
            builder.a = str;
            // This mirrors the builder's own check; when it fails, the exception ends the loop
            // before any query runs.
            if (builder.a == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            m_2 params = new m_2(builder);
            boolean isSubscription = i_2.a(str, "subs");
            m3.c_2 billingClient = purchaseManager.billingClient;
            ResourceDownloader callback = new ResourceDownloader(emitter, isSubscription);
            String productType = params.a;
            // When the client is not ready, each type reports the z_2.j result at once, with no
            // call made.
            if (!billingClient.d()) {
                m3.f_2 result = z_2.j;
                callback.b(result, x6.b_2.e);
                continue;
            }
            if (TextUtils.isEmpty(productType)) {
                x6.i_2.g("BillingClient", "Please provide a valid product type.");
                m3.f_2 result = z_2.e;
                callback.b(result, x6.b_2.e);
                continue;
            }
            // A null return from k means the query could not be scheduled, so the client's current
            // result is reported instead; 30000L is passed to k as its timeout.
            if (billingClient.k(new s_2(billingClient, productType, callback), 30000L, new m3.p_2(callback, 0), billingClient.g()) == null) {
                m3.f_2 result = billingClient.i();
                callback.b(result, x6.b_2.e);
            }
        }
    }

    @Override // vn.x_2
    public final void c(SingleEmitter it) {
        PurchaseManager purchaseManager = this.manager;
        i_2.f(purchaseManager, "this$0");
        l_2.a_2 builder = new l_2.a_2();
        // Only in-app purchases are requested here; subscriptions are not included.
        builder.a = "inapp";
        l_2 params = new l_2(builder);
        purchaseManager.billingClient.f(params, new CompletionCallback(purchaseManager, it));
    }
}
