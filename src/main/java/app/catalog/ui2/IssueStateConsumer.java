/*
 * Reacts to two events for the issue-order screen, selected by kind. Kind 0 takes a Throwable and
 * marks the view model as not subscribed before calling refreshState. Any other kind takes a
 * favorite-changed event and, when it refers to the selected newspaper, copies its favorite flag
 * into the model and into the published state.
 */
package app.catalog.ui2;

import app.event.PublicationFavoriteChangedEvent;

import jp.i_2;
import io.reactivex.functions.Consumer;

public final class IssueStateConsumer implements Consumer {
    // Selects which of the two handlers in accept() runs.
    public final int kind;
    public final IssueOrderViewModel viewModel;

    public IssueStateConsumer(IssueOrderViewModel issueOrderViewModel, int i) {
        this.kind = i;
        this.viewModel = issueOrderViewModel;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        IssueOrderViewModel vm = this.viewModel;
        switch (i) {
            case 0:
                // The throwable's content is not used; any failure sets isSubscribed to FALSE.
                Throwable it = (Throwable) obj;
                i_2.f(vm, "this$0");
                vm.isSubscribed = Boolean.FALSE;
                vm.refreshState();
                break;
            default:
                PublicationFavoriteChangedEvent event = (PublicationFavoriteChangedEvent) obj;
                i_2.f(vm, "this$0");
                // Events for any other newspaper are dropped.
                if (i_2.a(event.newspaper, vm.orderModel.mSelectedNewspaper)) {
                    // The model's newspaper and the published state both take the event's favorite
                    // flag, so they agree afterwards.
                    vm.orderModel.mSelectedNewspaper.favorite = event.newspaper.favorite;
                    NewspaperItemState xValue = vm.stateFlowView.getValue();
                    vm.stateFlow.setValue(NewspaperItemState.copy$default(xValue, null, null, false, false, null, null, null, null, null, null, false, false, false, false, false, null, null, false, false, false, null, null, null, null, event.newspaper.favorite, false, false, null, false, false, 1056964607));
                    break;
                } else {
                    break;
                }
        }
    }
}
