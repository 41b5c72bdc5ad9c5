package app.billing;

import com.evsanor.pressreader.android.newspaperview.NewspaperOverlay;

import ip.l_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import app.subscription.ServiceListRepository;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import vn.v_2;

import wo.m_2;

import xo.s_2;

import zn.i_2;

/**
 * One class serves three callbacks; target and payload change type with the interface called, so
 * each method casts them its own way.
 */
public final class CompletionCallback implements PurchaseHistoryResponseListener, i_2, zn.b_2 {
    public final Object target;
    public final Object payload;

    @Override // PurchaseHistoryResponseListener
    public final void onPurchaseHistoryResponse(BillingResult billingResult, List list) {
        PurchaseManager purchaseManager = (PurchaseManager) target;
        v_2 emitter = (v_2) payload;
        jp.i_2.f(purchaseManager, "this$0");
        jp.i_2.f(emitter, "$it");
        jp.i_2.f(billingResult, "<anonymous parameter 0>");
        m_2 unit = null;
        // Only a non-null list is emitted; a null list emits s_2.a instead.
        if (list != null) {
            ((jo.b_2.a_2) emitter).a(list);
            unit = m_2.a;
        }
        if (unit == null) {
            ((jo.b_2.a_2) emitter).a(s_2.a);
        }
    }

    @Override // zn.i_2
    public final void o(Object result, Object error) {
        l_2 completion = (l_2) target;
        ServiceListRepository repository = (ServiceListRepository) payload;
        jp.i_2.f(completion, "$completion");
        jp.i_2.f(repository, "this$0");
        // The given result and error are ignored; the completion always gets the repository's
        // cached service names.
        completion.invoke(repository.cachedServiceNames);
    }

    public CompletionCallback(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override // zn.b_2
    public final boolean j(Object object) {
        NewspaperOverlay newspaperOverlay = (NewspaperOverlay) this.target;
        Reference callback = (WeakReference) this.payload;
        // The check passes once the service is available or the weakly held callback has been
        // collected.
        return newspaperOverlay.isServiceAvailable() || callback.get() == null;
    }
}
