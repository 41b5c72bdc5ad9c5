/*
 * Serves two unrelated callbacks from three untyped fields whose meaning depends on which callback
 * fires: download progress for a sync worker, and purchase history for a purchase manager. The
 * constructor's arguments must match the callback that will run, because each method casts the
 * fields to its own types and a mismatch fails with ClassCastException. Progress ticks refresh the
 * worker's notification and, once the item is complete, announce a library change and store the
 * item. The purchase-history path completes a Single with the merged purchase list.
 */
package app.ixnotor.sync;

import android.content.Context;

import app.billing.PurchaseManager;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import app.di3.PressReaderApp;
import bus.EventBus;

import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker;

import java.util.List;

import jp.Intrinsics;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import io.reactivex.SingleEmitter;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import io.reactivex.internal.operators.single.SingleCreate;

public final class SyncItemCallback implements Issue.ProgressListener, PurchaseHistoryResponseListener {
    /**
     * Arguments are stored as given and only cast when a callback runs, so wrong types show up
     * late.
     */
    public SyncItemCallback(Object obj, Object obj2, Object obj3) {
        this.syncWorker = obj;
        this.context = obj2;
        this.item = obj3;
    }

    public final Object syncWorker;
    public final Object context;
    public final Object item;

    /**
     * Progress callback method
     *
     * @param progress - current progress
     */
    @Override
    public final void onProgress(int progress) {
        // For progress updates the fields hold, in order, the sync worker, a Context and the Issue
        // being downloaded.
        DQSyncWorker this$0 = (DQSyncWorker) syncWorker;
        Context $context = (Context) context;
        Issue $item = (Issue) item;
        Intrinsics.f(this$0, "this$0");
        Intrinsics.f($context, "$context");
        Intrinsics.f($item, "$item");

        // Show notification
        this$0.syncNotifier.updateProgressNotification($context);


        // Done?
        if ($item.isFullyDownloaded()) {

            // Notify about issue download
            EventBus.instance.post(new MyLibraryCatalog.LibraryChangedEvent());

            // Each progress call that finds the item fully downloaded posts the event and stores
            // the item again.
            PressReaderApp.getInstance().getStorage().updateItem($item);
        }
    }

    @Override
    public final void onPurchaseHistoryResponse(BillingResult billingResult, List outList) {
        // For purchase history the same fields hold the purchase manager, the emitter and the
        // in-app purchases already fetched.
        PurchaseManager this$0 = (PurchaseManager) syncWorker;
        SingleEmitter $it = (SingleEmitter) context;
        List $inAppList = (List) item;

        Intrinsics.f(this$0, "this$0");
        Intrinsics.f($it, "$it");
        Intrinsics.f($inAppList, "$inAppList");
        Intrinsics.f(billingResult, "<anonymous parameter 0>");

        // unit marks whether a history list arrived; the billing result's code is not consulted.
        Unit unit = null;
        if (outList != null) {
            // Builds a new list with in-app purchases first: in-app [a, b] with history [c] emits
            // [a, b, c], and a null history emits [a, b] alone.
            List merge = CollectionsKt.plus($inAppList, outList);
            $it.onSuccess(merge);
            unit = Unit.INSTANCE;
        }

        if (unit == null) {
            $it.onSuccess($inAppList);
        }
    }
}
