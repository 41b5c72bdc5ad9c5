/*
 * Zero-argument callback that PurchaseCompletionHandler passes to consumePurchase; invoking it
 * writes one debug line under the Payment tag.
 */
package app.billing2;

import android.support.v4.media.b_2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import logging.Logger;
import timber.log.Timber;

/**
 * Runs once a purchase is consumed: logs it and records completion.
 */
public final class PurchaseConsumeAction extends Lambda implements Function0 {
    public final PurchaseFlowViewModel presenter;

    public PurchaseConsumeAction(PurchaseFlowViewModel purchaseFlowViewModel) {
        super(0);
        this.presenter = purchaseFlowViewModel;
    }

    @Override // ip.Function0
    public final Object invoke() {
        Logger.Companion logger = Logger.companion;
        StringBuilder newBuilder = b_2.f("item purchased-2: ");
        newBuilder.append(this.presenter.getIssueResponse().getIssueTitle());
        newBuilder.append(' ');
        newBuilder.append(this.presenter.getIssueResponse().getCid());
        Timber.tag("Payment").d(newBuilder.toString());
        return Unit.INSTANCE;
    }
}
