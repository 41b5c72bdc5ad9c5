/*
 * Callback handed to acknowledgePurchase for subscription purchases. It logs the issue and routes
 * to account status or confirmation. It then chooses an analytics event by whether any purchased
 * SKU is a monthly product, and finally reports prices and first-offer data through
 * trackPurchasedItems.
 */
package app.payment;

import androidx.appcompat.widget.i0_2;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

public final class SubscriptionPurchaseAction extends Lambda implements Function0 {
    public final PaymentViewModel viewModel;
    public final boolean refreshUi;
    public final Purchase purchase;

    public SubscriptionPurchaseAction(PaymentViewModel viewModel, boolean refreshUi, Purchase purchase) {
        super(0);
        this.viewModel = viewModel;
        this.refreshUi = refreshUi;
        this.purchase = purchase;
    }

    @Override
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        String message = i0_2.e(logger, "Payment", "item purchased-1: ").append(viewModel.getIssuesResponse().getIssueTitle()).append(' ')
                .append(viewModel.getIssuesResponse().getCid()).toString();
        logger.d(message);
        PaymentViewModel.routeAfterPurchase(viewModel, refreshUi);
        boolean isProductMonthly = false;
        // With no SKUs the flag stays false, so trackReaderClose is the event sent.
        if (purchase.getSkus().isEmpty()) {
            isProductMonthly = false;
        } else {
            for (String e : (ArrayList<String>) purchase.getSkus()) {
                // The assignment keeps each match result, and the loop stops at the first SKU made
                // of the fixed prefix, an optional dot segment of up to 20 letters or digits, and
                // the suffix .1month.
                if (isProductMonthly = Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", e)) {
                    break;
                }
            }
        }

        if (isProductMonthly) {
            viewModel.analytics.trackPurchaseStart();
        } else {
            viewModel.analytics.trackReaderClose();
        }
        PaymentViewModel.trackPurchasedItems(viewModel, purchase);
        return Unit.INSTANCE;
    }


}
