/*
 * Callback handed to the billing service's consumePurchase by PurchaseResultHandler for purchases
 * not flagged as subscriptions. It logs the issue title and cid, and routes to account status or
 * confirmation only when the issue has a cid. It then starts an analytics session and reports the
 * purchased items.
 */
package app.payment;

import androidx.appcompat.widget.i0_2;

import com.android.billingclient.api.Purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

public final class OneTimePurchaseAction extends Lambda implements Function0 {
    public final PaymentViewModel viewModel;

    public final boolean refreshUi;

    public final Purchase purchase;

    public OneTimePurchaseAction(PaymentViewModel paymentViewModel, boolean refreshUi, Purchase purchase) {
        super(0);
        this.viewModel = paymentViewModel;
        this.refreshUi = refreshUi;
        this.purchase = purchase;
    }

    @Override
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        logger.d(i0_2.e(logger, "Payment", "item purchased-2: ").append(this.viewModel.getIssuesResponse().getIssueTitle()).append(' ')
                .append(this.viewModel.getIssuesResponse().getCid()).toString());
        String cid = this.viewModel.getIssuesResponse().getCid();
        // A null or empty cid skips routing, so no screen is posted and notifyPurchaseFinished is
        // not called from here, while the analytics calls below still run.
        if (!(cid == null || cid.length() == 0)) {
            PaymentViewModel paymentViewModel = this.viewModel;
            PaymentViewModel.routeAfterPurchase(paymentViewModel, this.refreshUi);
        }
        this.viewModel.analytics.startSession();
        PaymentViewModel.trackPurchasedItems(this.viewModel, this.purchase);
        return Unit.INSTANCE;
    }
}
