/*
 * Handles the result of a subscription refresh for an alerts toggle on the IssueOrderViewModel it
 * was built with. On error it sets alertsEnabled to the opposite of flag, calls refreshState,
 * republishes the screen state with the model's current ixnoTor and shows the message in an error
 * dialog. On success it publishes a state carrying flag, then emits OnResume.
 */
package app.catalog.ui2;

import jp.i_2;

import app.subscriptions.SubscriptionRepository;

public final class FlagUpdateCallback implements SubscriptionRepository.RefreshCallback {
    public final boolean flag;
    public final IssueOrderViewModel viewModel;

    public FlagUpdateCallback(IssueOrderViewModel issueOrderViewModel, boolean z) {
        this.viewModel = issueOrderViewModel;
        this.flag = z;
    }

    @Override
    public final void onError(String message) {
        i_2.f(message, "message");
        // With flag true, alertsEnabled becomes false after a failure.
        this.viewModel.orderModel.mResult.alertsEnabled = !this.flag;
        // refreshState runs before the current state is read, so the copy below starts from
        // whatever refreshState published.
        this.viewModel.refreshState();
        IssueOrderViewModel issueOrderViewModel = this.viewModel;
        NewspaperItemState xValue = issueOrderViewModel.stateFlowView.getValue();
        IssueOrderViewModel issueOrderViewModel2 = this.viewModel;
        // This position takes ixnoTor from the model, not flag or alertsEnabled.
        issueOrderViewModel.stateFlow.setValue(NewspaperItemState.copy$default(xValue, null, null, false, false, null, null, null, null, null, null, false, issueOrderViewModel2.orderModel.mResult.ixnoTor, false, false, false, null, null, false, false, false, null, null, null, null, false, false, false, null, false, false, 1073739775));
        this.viewModel.setEffect(new CatalogAction.ShowErrorDialog(message));
    }

    @Override
    public final void onSuccess() {
        IssueOrderViewModel issueOrderViewModel = this.viewModel;
        // State is set before the OnResume effect, the reverse of the order in onSuccess of
        // FlagToggleCallback.
        issueOrderViewModel.stateFlow.setValue(NewspaperItemState.copy$default(issueOrderViewModel.stateFlowView.getValue(), null, null, false, false, null, null, null, null, null, null, false, false, false, this.flag, false, null, null, false, false, false, null, null, null, null, false, false, false, null, false, false, 1073733631));
        this.viewModel.setEffect(CatalogAction.OnResume.INSTANCE);
    }
}
