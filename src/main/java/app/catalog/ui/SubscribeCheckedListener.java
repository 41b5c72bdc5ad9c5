/*
 * Handles the auto-download switch when the user toggles it. It marks the view model as
 * refreshing, records the new state on the current order state, updates availability, and asks
 * SubscriptionRepository to refresh subscriptions with a LoadCallback. Changes made while the
 * shared flag is up, as when ValueObserver syncs the switch, are ignored.
 */
package app.catalog.ui;

import android.widget.CompoundButton;

import app.connection.OrderHelper;
import app.filter2.LoadCallback;
import app.filter2.PublicationViewModel;
import app.subscriptions.SubscriptionRepository;
import kotlin.jvm.internal.Ref;

import java.util.Collection;

public final class SubscribeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Ref.BooleanRef isProgrammaticChange;
    public final PublicationViewModel viewModel;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Ref.BooleanRef booleanRef = this.isProgrammaticChange;
        PublicationViewModel viewModel = this.viewModel;
        jp.i_2.f(booleanRef, "$isProgrammaticChange");
        jp.i_2.f(viewModel, "$viewModel");
        if (!booleanRef.element) {
            Collection value = viewModel.supplementsLiveData.getValue();
            // True only when the supplements value is non-null and non-empty.
            boolean z = !(value == null || value.isEmpty());
            // Posted before the orderState check, so it is set even when orderState is null and no
            // request is sent.
            viewModel.isRefreshing.postValue(Boolean.TRUE);
            OrderHelper.OrderState orderState = viewModel.orderState;
            if (orderState != null) {
                orderState.hasSubscription = isChecked;
                viewModel.updateAvailability();
                // The second argument is true only when the switch was turned off and supplements
                // exist; for example, turning it on gives false whatever the supplements.
                SubscriptionRepository.refreshSubscriptions(orderState.cid, !isChecked && z, orderState.hasSubscription, false, orderState.service, new LoadCallback(viewModel, isChecked, z, orderState));
            }
        }
    }

    public SubscribeCheckedListener(Ref.BooleanRef booleanRef, PublicationViewModel publicationViewModel) {
        this.isProgrammaticChange = booleanRef;
        this.viewModel = publicationViewModel;
    }
}
