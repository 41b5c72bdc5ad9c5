/*
 * Reacts to two streams for the issue-order screen, selected by kind. A catalog-items event
 * reloads issues unless a service is unavailable. A newspaper list is stored on the order model,
 * and then supplements, sub-items and issue dates are refreshed in that order.
 */
package app.catalog.ui2;

import app.event.CatalogItems;

import java.util.List;

import jp.i_2;
import io.reactivex.functions.Consumer;

public final class NewspapersConsumer implements Consumer {
    // Selects which of the two handlers in accept() runs.
    public final int kind;
    public final IssueOrderViewModel viewModel;

    public NewspapersConsumer(IssueOrderViewModel issueOrderViewModel, int i) {
        this.kind = i;
        this.viewModel = issueOrderViewModel;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        IssueOrderViewModel vm = this.viewModel;
        switch (i) {
            case 0:
                CatalogItems event = (CatalogItems) obj;
                i_2.f(vm, "this$0");
                // The event payload is ignored; only the service check decides whether issues
                // load.
                if (!vm.hasUnavailableService()) {
                    vm.loadIssues();
                }
                break;
            default:
                List newspapers = (List) obj;
                i_2.f(vm, "this$0");
                i_2.f(newspapers, "newspapers");
                // The list is stored before the three calls that follow.
                vm.orderModel.newspapers = newspapers;
                vm.refreshSupplements();
                vm.buildSubItems();
                vm.loadIssueDates();
                break;
        }
    }
}
