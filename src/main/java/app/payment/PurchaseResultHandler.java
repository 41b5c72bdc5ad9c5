/*
 * One-argument callback carried inside StartOrder. It acts only when its argument is true. With a
 * purchase, it first turns off the splash-login preference. Then an already acknowledged
 * subscription is marked and routed straight to account status, an unacknowledged one is
 * acknowledged with SubscriptionPurchaseAction following, and any other purchase is consumed with
 * OneTimePurchaseAction following. Without a purchase, it logs and routes directly.
 */
package app.payment;

import androidx.appcompat.widget.i0_2;

import com.android.billingclient.api.Purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.flow.ReaderModule;
import timber.log.Timber;

public final class PurchaseResultHandler extends Lambda implements Function1 {
    public final PaymentViewModel viewModel;
    public final Purchase purchase;
    /**
     * Holds the isSubscription flag from handlePurchase. Only Boolean.TRUE takes the acknowledge
     * path; null and false take the consume path.
     */
    public final Boolean purchaseSuccess;
    public final boolean showPremium;

    public PurchaseResultHandler(Purchase purchase, PaymentViewModel viewModel, Boolean purchaseSuccess, boolean showPremium) {
        super(1);
        this.purchase = purchase;
        this.viewModel = viewModel;
        this.purchaseSuccess = purchaseSuccess;
        this.showPremium = showPremium;
    }

    @Override
    public final Object invoke(Object o) {
        if (((Boolean) o)) {
            if (purchase != null) {
                ReaderModule.putBoolean(viewModel.userSettings.statePrefs, "need_to_show_splash_login", false);
                if (Boolean.TRUE.equals(purchaseSuccess)) {
                    if (purchase.isAcknowledged()) {
                        Timber.Forest logger = Timber.Forest;
                        logger.d(i0_2.e(logger, "Payment", "item already acknowledged: ").append(viewModel.getIssuesResponse().getIssueTitle()).append(' ')
                                .append(viewModel.getIssuesResponse().getCid()).append(' ').toString());
                        // Marking the field makes showAccountStatus post OpenAvailableNewspaper.
                        // Passing true here always routes to showAccountStatus, whatever
                        // showPremium holds.
                        viewModel.issuesResponse.marked = true;
                        PaymentViewModel.routeAfterPurchase(viewModel, true);
                    } else {
                        viewModel.billingService.acknowledgePurchase(purchase, new SubscriptionPurchaseAction(viewModel, showPremium, purchase));
                    }
                } else {
                    viewModel.billingService.consumePurchase(purchase, new OneTimePurchaseAction(viewModel, showPremium, purchase));
                }
            } else {
                Timber.Forest logger = Timber.Forest;
                logger.d(i0_2.e(logger, "Payment", "item purchased-3: ").append(viewModel.getIssuesResponse().getIssueTitle()).append(' ')
                        .append(viewModel.getIssuesResponse().getCid()).toString());
                PaymentViewModel.routeAfterPurchase(viewModel, showPremium);
            }
        }

        return Unit.INSTANCE;
    }
}
