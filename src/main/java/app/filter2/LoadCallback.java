/*
 * Finishes a subscription refresh for a PublicationViewModel. Both outcomes clear the refreshing
 * flag; an error also records whether retry is blocked and posts the message, and a success may
 * raise one of two flags.
 */
package app.filter2;

import androidx.lifecycle.MutableLiveData;

import app.connection.OrderHelper;
import app.subscriptions.SubscriptionRepository;

public final class LoadCallback implements SubscriptionRepository.RefreshCallback {
    public final PublicationViewModel owner;
    public final boolean allowRetry;
    public final boolean preferWarning;
    public final OrderHelper.OrderState editionSettings;

    public LoadCallback(PublicationViewModel publicationViewModel, boolean z3, boolean z4, OrderHelper.OrderState orderState) {
        this.owner = publicationViewModel;
        this.allowRetry = z3;
        this.preferWarning = z4;
        this.editionSettings = orderState;
    }

    @Override
    public final void onError(String str) {
        this.owner.isRefreshing.postValue(Boolean.FALSE);
        OrderHelper.OrderState orderState = this.editionSettings;
        // retryBlocked ends up as the inverse of allowRetry: allowRetry true gives false, and
        // false gives true. The flag is written before updateAvailability is called.
        boolean z3 = true;
        if (this.allowRetry) {
            z3 = false;
        }
        orderState.retryBlocked = z3;
        this.owner.updateAvailability();
        MutableLiveData<String> errorMessage = this.owner.subscriptionError;
        // A null message is posted as an empty string, so observers get no null from this
        // callback.
        if (str == null) {
            str = "";
        }
        errorMessage.postValue(str);
    }

    @Override
    public final void onSuccess() {
        this.owner.isRefreshing.postValue(Boolean.FALSE);
        // With allowRetry false, a success only clears the refreshing flag.
        if (this.allowRetry) {
            if (this.preferWarning) {
                this.owner.isSubscribedLiveData.postValue(Boolean.TRUE);
            } else {
                this.owner.isErrorShown.postValue(Boolean.TRUE);
            }
        }
    }
}
