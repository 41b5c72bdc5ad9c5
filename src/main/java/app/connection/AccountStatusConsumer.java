/*
 * Reacts to account-status results for an OrderHelper, with kind choosing one of two reactions.
 * Kind 0 takes a Boolean and, using the helper's subscription and billing state, does one of four
 * things: continues ordering, offers a trial-credits confirmation, routes an inactive paid
 * subscription to a status message, subscribe URL or notice dialog, or shows a retry dialog when
 * the subscription state or service is missing. Any other kind ignores its input. When a purchase
 * is pending, it posts a ServiceHolderEvent if the cached subscription's productId matches that
 * purchase. All buttons of a dialog built here share one Holder, so only the first click on that
 * dialog acts.
 */
package app.connection;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Objects;

import app.books.ServiceSubjectRegistry;
import billing.BillingState;
import bus.EventBus;
import app.di3.PressReaderApp;
import app.catalog.Newspaper;
import app.event.ServiceHolderEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public final class AccountStatusConsumer implements Consumer {
    /**
     * Selects the branch in accept: 0 for the status check, any other value for the
     * pending-purchase check.
     */
    public final int kind;
    public final OrderHelper owner;

    @Override
    public final void accept(final Object o) {
        switch (this.kind) {
            case 0: {
                final OrderHelper helper = this.owner;
                // For kind 0 the emitted value must be a non-null Boolean, or the cast and the
                // unboxing in the if below throw.
                final Boolean subscribed = (Boolean) o;
                final SubscriptionState subscription = helper.state.subscriptionState;
                final BillingState billingState = helper.billingManager.billingState;
                // Starts FALSE and goes to every button listener of whichever dialog is built
                // below; the first click sets it TRUE and later clicks on that dialog do nothing.
                final Holder handled = new Holder<>(Boolean.FALSE);
                // Both the subscription state and the chosen service are needed for any decision;
                // without either, the server-error dialog is the only outcome.
                if (subscription != null && helper.state.service != null) {
                    // A true result continues ordering at once, skipping every subscription check.
                    if (subscribed) {
                        helper.continueOrdering();
                    } else if (subscription.credits > 0 && subscription.active && !subscription.isSubscribed() && !billingState.isActive() && helper.config.trialConfig.enabled) {
                        // Reached only with credits above zero, an active but not subscribed
                        // state, inactive billing and trials enabled. For example, 3 credits on a
                        // non-primary plan give: plan label, two tabs, trial label, a blank line,
                        // then the credits label and 3 formatted by remaining_credits_format.
                        final String message = helper.activity.getString(R.string.subscription_plan) + "\t\t"
                                + helper.activity.getString(R.string.trial_subscription) + "\n\n"
                                + helper.activity.getString(R.string.remaining_credits) + "\t\t"
                                + helper.activity.getString(R.string.remaining_credits_format, Integer.valueOf(subscription.credits));
                        // On a finishing activity no dialog is shown, and the order is neither
                        // continued nor cancelled.
                        if (!helper.activity.isFinishing()) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
                            builder.setTitle(helper.activity.getString(R.string.account_status));
                            builder.setMessage(message);
                            builder.setCancelable(true);
                            // Confirm maps to ConfirmClickListener kind 0, which continues
                            // ordering; Cancel maps to kind 1, which clears orderInProgress and
                            // notifies the listener with false.
                            builder.setPositiveButton(helper.activity.getString(R.string.btn_confirm), new ConfirmClickListener(helper, handled, 0));
                            builder.setNegativeButton(helper.activity.getString(R.string.btn_cancel), new ConfirmClickListener(helper, handled, 1));
                            builder.show();
                        }
                    } else if (!subscription.isPrimaryType() && !subscription.active && !helper.state.service.isFree()) {
                        // Reached for a non-primary, inactive subscription on a service that is
                        // not free. The order of preference is the subscription's own status
                        // message, then the configured subscribe URL, then a notice dialog.
                        if (!helper.activity.isFinishing()) {
                            if (!TextUtils.isEmpty(subscription.statusMessage)) {
                                helper.showMessage(subscription.statusMessage);
                            } else {
                                // subscribeUrl must be non-null, since isEmpty is called on it
                                // directly; an empty string falls through to the dialog.
                                final String url = helper.config.accountConfig.subscribeUrl;
                                if (!url.isEmpty()) {
                                    PressReaderApp.getInstance().getNavigator().launchExternalWebViewer(helper.activity, url);
                                } else {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
                                    builder.setTitle(helper.activity.getString(R.string.account_status));
                                    builder.setMessage(helper.activity.getString(R.string.dlg_inactive_subscription));
                                    // The single OK button cancels the order through
                                    // ConfirmClickListener kind 1.
                                    builder.setPositiveButton(helper.activity.getString(R.string.btn_ok), new ConfirmClickListener(helper, handled, 1));
                                    builder.show();
                                }
                            }
                        }
                    } else {
                        helper.continueOrdering();
                    }
                } else if (!helper.activity.isFinishing()) {
                    // Retry maps to DialogClickListener kind 0, which restarts ordering; Cancel
                    // maps to DismissClickListener kind 0, which ends it.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
                    builder.setTitle(R.string.error_dialog_title);
                    builder.setMessage(R.string.error_contacting_server);
                    builder.setPositiveButton(R.string.btn_retry, new DialogClickListener(helper, handled, 0));
                    builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener(helper, handled, 0));
                    builder.show();
                }
                return;
            }
            default: {
                final OrderHelper orderHelper = this.owner;
                // Without a pending purchase there is nothing to match against, so nothing
                // happens.
                if (orderHelper.pendingPurchase != null) {
                    final OrderHelper.OrderState orderState = orderHelper.state;
                    final Service service = orderState.service;
                    Resource resource = null;

                    // With no service in the order state yet, selectService gets the newspaper
                    // found by cid, plus its only service if it has exactly one, else null. A
                    // title with two services, for example, passes null.
                    if (service == null) {
                        final Newspaper query = orderHelper.libraryManager.findByCid(null, orderState.cid);
                        OrderHelper.selectService(query, ((ArrayList) query.getServices()).size() == 1 ? (Service) ((ArrayList) query.getServices()).get(0) : null, new ArrayList<>(), orderHelper.state);
                    }
                    // The subject lookup below uses the Service returned here, not the
                    // orderState.service read above.
                    final Service currentService = androidx.recyclerview.widget.g_2.a();
                    final ServiceSubjectRegistry repository = orderHelper.serviceFactory;
                    Objects.requireNonNull(repository);
                    if (currentService != null) {
                        // resource stays null when there is no service, no subject, or no emitted
                        // value yet, and then no event is posted.
                        final BehaviorSubject<Resource<SubscriptionState>> subject = repository.findSubject(currentService);
                        if (subject != null)
                            resource = subject.getValue();
                    }
                    if (resource != null) {
                        final SubscriptionState subscriptionState = (SubscriptionState) resource.getData();
                        if (subscriptionState != null) {
                            final String productId = subscriptionState.productId;
                            // Posts only when the cached productId is non-null and equal to the
                            // pending purchase's. The event carries the state's service as read at
                            // this point, after any selectService call above.
                            if (productId != null && productId.equals(orderHelper.pendingPurchase.productId)) {
                                EventBus.instance.post(new ServiceHolderEvent(orderHelper.state.service));
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    public AccountStatusConsumer(final OrderHelper owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
