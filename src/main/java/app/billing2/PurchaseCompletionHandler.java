/*
 * Single-argument callback that routes a finished billing result by the stored purchase. With no
 * purchase it logs and launches the confirmation. Otherwise it consumes or acknowledges the
 * purchase through the view model's billingService and hands each call a follow-up callback. A
 * false result skips all of this.
 */
package app.billing2;

import android.support.v4.media.b_2;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import logging.Logger;
import timber.log.Timber;

import java.util.Objects;

public final class PurchaseCompletionHandler extends Lambda implements Function1 {
    /**
     * Compared against Boolean.TRUE, so null counts the same as false and selects the consume
     * path.
     */
    public final Boolean acknowledged = null;
    public final Purchase purchase = null;
    public final PurchaseFlowViewModel presenter;

    public PurchaseCompletionHandler(PurchaseFlowViewModel purchaseFlowViewModel) {
        super(1);
        this.presenter = purchaseFlowViewModel;
    }

    @Override // ip.Function1
    public final Object invoke(Object obj) {
        // The argument must be a Boolean, and false returns Unit with no logging and no billing
        // call.
        if (((Boolean) obj).booleanValue()) {
            Purchase currentPurchase = this.purchase;
            if (currentPurchase != null) {
                if (!Intrinsics.areEqual(this.acknowledged, Boolean.TRUE)) {
                    PurchaseFlowViewModel viewModel = this.presenter;
                    // When the consume completes, PurchaseConsumeAction only logs; it does not
                    // launch the confirmation.
                    viewModel.billingService.consumePurchase(currentPurchase, new PurchaseConsumeAction(viewModel));
                } else if (currentPurchase.isAcknowledged()) {
                    Logger.Companion logger = Logger.companion;
                    StringBuilder newBuilder = b_2.f("item already acknowledged: ");
                    newBuilder.append(this.presenter.getIssueResponse().getIssueTitle());
                    newBuilder.append(' ');
                    newBuilder.append(this.presenter.getIssueResponse().getCid());
                    newBuilder.append(' ');
                    Timber.tag("Payment").d(newBuilder.toString());
                    Objects.requireNonNull(this.presenter);
                    Intrinsics.throwUninitializedPropertyAccessException("_getIssueResponse");
                    throw null;
                } else {
                    PurchaseFlowViewModel acknowledgingViewModel = this.presenter;
                    // The acknowledge callback logs and launches the confirmation, and it receives
                    // the purchase so it can inspect the SKUs.
                    acknowledgingViewModel.billingService.acknowledgePurchase(currentPurchase, new PurchaseAcknowledgeAction(acknowledgingViewModel, currentPurchase));
                }
            } else {
                Logger.Companion fallbackLogger = Logger.companion;
                StringBuilder fallbackBuilder = b_2.f("item purchased-3: ");
                fallbackBuilder.append(this.presenter.getIssueResponse().getIssueTitle());
                fallbackBuilder.append(' ');
                fallbackBuilder.append(this.presenter.getIssueResponse().getCid());
                Timber.tag("Payment").d(fallbackBuilder.toString());
                // This branch launches the confirmation directly because no billing call follows
                // it.
                PurchaseFlowViewModel.launchConfirmation(this.presenter);
            }
        }
        return Unit.INSTANCE;
    }
}
