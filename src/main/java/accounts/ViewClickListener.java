/*
 * Click handler on the account details screen. Kind 0 starts the host's login helper. Other kinds
 * request the manage-subscription data for a registered user and pass the reply to the host's
 * consumers.
 */
package accounts;

import android.view.View;

import app.api.BehaviourProfileApi;
import app.connection.SubscriptionState;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class ViewClickListener implements View.OnClickListener {
    public final AccountDetailsFragment host;
    public final int kind;

    public ViewClickListener(AccountDetailsFragment accountDetailsFragment, int kind) {
        this.kind = kind;
        this.host = accountDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 breaks out of the switch and starts the avatar pick; other kinds fetch the
        // manage subscription link.
        switch (kind) {
            default: {
                AccountDetailsFragment accountDetailsFragment = this.host;
                // Nothing is requested unless the user is registered and has a subscription with a
                // label; any missing piece ends the click silently.
                if (!accountDetailsFragment.service.isRegisteredUser()) return;
                SubscriptionState subscription = accountDetailsFragment.subscription;
                if (subscription == null) return;
                String subscriptionLabel = subscription.subscriptionLabel;
                if (subscriptionLabel == null) return;
                // The reply is observed on the main thread, so both consumers run there. Success
                // goes to ResultConsumer kind 1 and failure to ErrorToastConsumer kind 1.
                Single single = BehaviourProfileApi.fetchManageSubscription(subscriptionLabel).observeOn(AndroidSchedulers.mainThread());
                ResultConsumer resultHandler = new ResultConsumer(accountDetailsFragment, 1);
                ErrorToastConsumer failureHandler = new ErrorToastConsumer(accountDetailsFragment, 1);
                single.subscribe(new ConsumerSingleObserver<>(resultHandler, failureHandler));
                return;
            } case 0:
        }
        this.host.loginHelper.start();
    }
}
