/*
 * Reacts to two streams for the issue-order screen, selected by kind. Kind 0 takes order events
 * and reloads subscription state when an event's cid matches the model's. Any other kind takes a
 * Resource holding a list of newspapers. It turns each successful, non-empty list into issue dates
 * and preselects the first date if none is chosen. Then it publishes state, stores the dates and
 * refreshes selection and state. Loading results are ignored, and an error with no data calls
 * refreshState and emits OnPause.
 */
package app.catalog.ui2;

import androidx.appcompat.widget.v0_2;

import app.catalog.Newspaper;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.connection.OrderHelper;
import app.connection.Resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.i_2;
import io.reactivex.functions.Consumer;

public final class IssueListConsumer implements Consumer {
    // Selects which of the two handlers in accept() runs.
    public final int kind;
    public final IssueOrderViewModel viewModel;

    public IssueListConsumer(IssueOrderViewModel issueOrderViewModel, int i) {
        this.kind = i;
        this.viewModel = issueOrderViewModel;
    }

    @Override
    public final void accept(Object obj) {
        final IssueOrderViewModel vm = this.viewModel;
        switch (this.kind) {
            // Kind 0: order events for other cids are dropped without effect.
            case 0:
                OrderHelper.OrderTarget event = (OrderHelper.OrderTarget) obj;
                i_2.f(vm, "this$0");
                i_2.f(event, "event");
                if (i_2.a(vm.orderModel.mResult.cid, event.cid)) {
                    // The v0_2 object built with code 13 is handed on as the reload's argument.
                    vm.loadSubscriptionState(new v0_2(vm, 13));
                    break;
                } else {
                    break;
                }
            // Any kind other than 0 lands here.
            default:
                Resource<List<Newspaper>> xR = (Resource) obj;
                i_2.f(vm, "this$0");
                i_2.f(xR, "items");
                // Loading results change nothing, not even the effects below.
                if (xR instanceof Resource.Loading) {
                    break;
                } else {
                    // OnResume is emitted for every non-loading result before its data is
                    // examined.
                    vm.setEffect(CatalogAction.OnResume.INSTANCE);
                    List list2 = (List) xR.getData();
                    // Null and empty data are treated alike; only an Error then triggers
                    // refreshState and OnPause, so an empty Success emits nothing beyond OnResume.
                    if (list2 == null || list2.isEmpty()) {
                        if (xR instanceof Resource.Error) {
                            vm.refreshState();
                            vm.setEffect(CatalogAction.OnPause.INSTANCE);
                            break;
                        }
                    } else {
                        // Non-empty data is used only from a Success; a non-empty Error stops
                        // after OnResume.
                        if (xR instanceof Resource.Success) {
                            List listZ = new ArrayList();
                            Iterator the_list = list2.iterator();
                            while (the_list.hasNext()) {
                                Object item = the_list.next();
                                Newspaper p = (Newspaper) item;
                                // One IssueDateInfo per Newspaper, kept in the list's order, so
                                // index 0 is the first newspaper.
                                listZ.add(new IssueDateInfo(p));
                            }
                            // Preselect the first issue date when none is chosen yet.
                            if (vm.orderModel.mResult.selectedDate == null && (!listZ.isEmpty())) {
                                vm.setSelectedDate((IssueDateInfo) listZ.get(0));
                            }
                            NewspaperItemState xValue = vm.stateFlowView.getValue();
                            boolean ixnoTor = vm.orderModel.mResult.ixnoTor;
                            // ixnoTor fills two argument positions and alertsEnabled one; the
                            // state is copied from the current value.
                            vm.stateFlow.setValue(NewspaperItemState.copy$default(xValue, null, null, false, false, null, null, null, null, null, null, false, ixnoTor, false, vm.orderModel.mResult.alertsEnabled, ixnoTor, null, null, false, false, false, null, null, null, null, false, false, false, null, false, false, 1073715199));
                            // Dates are stored before refreshSelection and refreshState, which run
                            // after them.
                            vm.orderModel.mIssueDates = (ArrayList) listZ;
                            // The boolean argument is passed as false here.
                            vm.refreshSelection(false);
                            vm.refreshState();
                        }
                    }
                }
                break;
        }
    }
}
