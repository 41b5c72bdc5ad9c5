/*
 * Reacts to two streams for the issue-order screen, selected by kind. A service-holder event
 * reloads subscription state with no callback. Mirovik info is stored on the order model, and then
 * the banner is refreshed.
 */
package app.catalog.ui2;

import app.event.ServiceHolderEvent;
import app.mirovik.MirovikInfo;

import jp.i_2;
import io.reactivex.functions.Consumer;

public final class MirovikInfoConsumer implements Consumer {
    // Selects which of the two handlers in accept() runs.
    public final int kind;
    public final IssueOrderViewModel viewModel;

    public MirovikInfoConsumer(IssueOrderViewModel issueOrderViewModel, int i) {
        this.kind = i;
        this.viewModel = issueOrderViewModel;
    }

    @Override
    public final void accept(Object obj) {
        IssueOrderViewModel vm = this.viewModel;
        // Kind 0 reacts to a service-holder event; any other kind receives mirovik info.
        switch (this.kind) {
            case 0:
                // The event's content is not read.
                ServiceHolderEvent it = (ServiceHolderEvent) obj;
                i_2.f(vm, "this$0");
                // Null is passed where IssueListConsumer passes a v0_2 object.
                vm.loadSubscriptionState(null);
                return;
            default:
                MirovikInfo mirovikInfo = (MirovikInfo) obj;
                i_2.f(vm, "this$0");
                i_2.f(mirovikInfo, "mirovikInfo");
                // The info is stored before refreshBanner runs.
                vm.orderModel.subscription = mirovikInfo;
                vm.refreshBanner();
                return;
        }
    }
}
