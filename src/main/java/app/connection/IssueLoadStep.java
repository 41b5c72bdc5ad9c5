/*
 * Step object for OrderHelper's Rx chains, where step picks the branch in both roles. As a
 * Function, step 0 stores the subscription state and returns a Single of owner.state, fetching the
 * provider account first when the service is active and online. Any other step stores that account
 * and returns the state. As a Consumer, step 0 passes an issues response to handleResponse, and
 * other steps react to an order target.
 */
package app.connection;

import app.catalog.OrderResultListener;
import app.mapper.JsonMapper;
import app.api.SubscriptionStatus;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.net.RestRequest;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleMap;

public final class IssueLoadStep implements Function, Consumer {

    public final OrderHelper owner;
    public final int step;

    @Override
    public Object apply(Object o) {
        switch (step) {
            case 0: {
                SubscriptionState subscriptionState = (SubscriptionState) o;
                owner.state.subscriptionState = subscriptionState;
                Single result = Single.just(owner.state);
                // With no service, or an inactive or offline one, the state is emitted at once and
                // providerAccount keeps its previous value.
                if (owner.state.service != null && owner.state.service.active && !owner.state.service.offline) {
                    RestRequest accountRequest = new RestRequest(owner.state.service, "user/library/profile");
                    accountRequest.cacheable = true;
                    JsonMapper mapper = JsonMapper.settingsMapper;
                    // A failed profile request yields an empty ProviderAccount instead of an
                    // error, so the chain still emits the state.
                    Single accountResult = new SingleMap<>(accountRequest.get(), mapper).onErrorReturnItem(new SubscriptionStatus.ProviderAccount());
                    result = new SingleMap<>(accountResult, new IssueLoadStep(owner, 1));
                }
                return result;
            }
            default: {
                SubscriptionStatus.ProviderAccount account = (SubscriptionStatus.ProviderAccount) o;
                owner.state.providerAccount = account;
                return owner.state;
            }
        }
    }

    @Override
    public void accept(Object o) {

        switch (step) {
            case 0: {
                GetIssuesResponse issuesResponse = (GetIssuesResponse) o;
                // Responses that arrive after the activity starts finishing are dropped.
                if (!owner.activity.isFinishing()) {
                    owner.handleResponse(issuesResponse, null);
                }
                break;
            }
            default:
                OrderHelper.OrderTarget orderTarget = (OrderHelper.OrderTarget) o;
                // The helper's monitor is held while its state is read and the selected service is
                // changed. The listener is told only when the target's cid equals the current cid.
                synchronized (owner) {
                    if (owner.pendingMarker != null && !orderTarget.service.equals(owner.state.service)) {
                        ((OrderResultListener) owner.pendingMarker).host.selectedService = orderTarget.service;
                    }
                    if (owner.state.cid.equals(orderTarget.cid)) {
                        owner.notifyListener(true);
                    }
                }
                break;
        }

    }

    public IssueLoadStep(OrderHelper owner, int step) {
        this.step = step;
        this.owner = owner;
    }
}
