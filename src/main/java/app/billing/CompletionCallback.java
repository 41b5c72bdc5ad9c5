/*
 * Holds two untyped references whose meaning depends on the interface it is called through. For a
 * purchase-history reply they are a PurchaseManager and a SingleEmitter. For the BiConsumer they
 * are a Function1 and a ServiceListRepository. For the Function they are a NewspaperOverlay and a
 * WeakReference. Each method casts both fields to the types it expects, so an instance must be
 * built with the pair that matches the one interface it serves.
 */
package app.billing;

import com.evsanor.pressreader.android.newspaperview.NewspaperOverlay;

import kotlin.jvm.functions.Function1;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import app.subscription.ServiceListRepository;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import io.reactivex.SingleEmitter;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import io.reactivex.functions.Function;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.operators.single.SingleCreate;

public final class CompletionCallback implements PurchaseHistoryResponseListener, Function, BiConsumer {
    public final Object target;
    public final Object payload;

    @Override // PurchaseHistoryResponseListener
    public final void onPurchaseHistoryResponse(BillingResult billingResult, List list) {
        PurchaseManager purchaseManager = (PurchaseManager) target;
        SingleEmitter emitter = (SingleEmitter) payload;
        jp.i_2.f(purchaseManager, "this$0");
        jp.i_2.f(emitter, "$it");
        jp.i_2.f(billingResult, "<anonymous parameter 0>");
        // The unit marker records whether the list branch ran, so a null list falls through to an
        // empty list and this Single always succeeds, never errors.
        Unit unit = null;
        if (list != null) {
            ((SingleEmitter) emitter).onSuccess(list);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            ((SingleEmitter) emitter).onSuccess(EmptyList.INSTANCE);
        }
    }

    @Override // BiConsumer
    public final void accept(Object result, Object error) {
        Function1 completion = (Function1) target;
        ServiceListRepository repository = (ServiceListRepository) payload;
        jp.i_2.f(completion, "$completion");
        jp.i_2.f(repository, "this$0");
        completion.invoke(repository.cachedServiceNames);
    }

    public CompletionCallback(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override // Function: NewspaperOverlay.scheduleRefresh maps each tick to this answer
    public final Object apply(Object object) {
        NewspaperOverlay newspaperOverlay = (NewspaperOverlay) this.target;
        Reference callback = (WeakReference) this.payload;
        // A cleared reference yields true even while the service is unavailable.
        return newspaperOverlay.isServiceAvailable() || callback.get() == null;
    }
}
