/*
 * Zero-argument callback that PurchaseCompletionHandler passes to acknowledgePurchase. When
 * invoked, it logs the issue title and cid under the Payment tag, starts the confirmation on the
 * view model, and then scans the purchase's SKUs for a one-month product.
 */
package app.billing2;

import android.support.v4.media.b_2;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import logging.Logger;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class PurchaseAcknowledgeAction extends Lambda implements Function0 {
    public final PurchaseFlowViewModel presenter;
    public final Purchase purchase;

    public PurchaseAcknowledgeAction(PurchaseFlowViewModel purchaseFlowViewModel, Purchase purchase) {
        super(0);
        this.presenter = purchaseFlowViewModel;
        this.purchase = purchase;
    }

    @Override // ip.Function0
    public final Object invoke() {
        Logger.Companion logger = Logger.companion;
        StringBuilder newBuilder = b_2.f("item purchased-1: ");
        newBuilder.append(this.presenter.getIssueResponse().getIssueTitle());
        newBuilder.append(' ');
        newBuilder.append(this.presenter.getIssueResponse().getCid());
        Timber.tag("Payment").d(newBuilder.toString());
        // The confirmation is launched before the SKU scan, so it runs whatever SKUs the purchase
        // holds.
        PurchaseFlowViewModel.launchConfirmation(this.presenter);
        ArrayList arrayList = this.purchase.getSkus();
        // True when any purchased SKU is a one-month product.
        boolean isMonthly = false;
        Iterator iterator = arrayList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            } else if (Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", (String) iterator.next())) {
                isMonthly = true;
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
