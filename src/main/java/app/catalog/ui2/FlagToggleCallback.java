/*
 * Receives the outcome of a subscription refresh for a boolean toggle and updates the
 * IssueOrderViewModel it was built with. On error it sets the model's ixnoTor to the opposite of
 * flag, republishes the screen state with that value and shows the message in an error dialog. On
 * success it emits OnResume and republishes the state carrying flag.
 */
package app.catalog.ui2;

import jp.i_2;

import app.subscriptions.SubscriptionRepository;

public final class FlagToggleCallback implements SubscriptionRepository.RefreshCallback {
    public final boolean flag;
    public final IssueOrderViewModel viewModel;

    public FlagToggleCallback(IssueOrderViewModel issueOrderViewModel, boolean z) {
        this.viewModel = issueOrderViewModel;
        this.flag = z;
    }

    /**
     * Runs when the refresh fails.
     */
    @Override
    public final void onError(String message) {
        i_2.f(message, "message");
        IssueOrderViewModel issueOrderViewModel = this.viewModel;
        // Stores the inverse of flag: a flag of true leaves ixnoTor false after a failure.
        issueOrderViewModel.orderModel.mResult.ixnoTor = !this.flag;
        // The new state is copied from the current one, so fields the mask leaves out keep their
        // values.
        issueOrderViewModel.stateFlow.setValue(NewspaperItemState.copy$default(issueOrderViewModel.stateFlowView.getValue(), null, null, false, false, null, null, null, null, null, null, false, !this.flag, false, false, false, null, null, false, false, false, null, null, null, null, false, false, false, null, false, false, 1073739775));
        this.viewModel.setEffect(new CatalogAction.ShowErrorDialog(message));
    }

    @Override
    public final void onSuccess() {
        this.viewModel.setEffect(CatalogAction.OnResume.INSTANCE);
        IssueOrderViewModel issueOrderViewModel = this.viewModel;
        // Unlike onError, the model field is not written here, and flag fills two argument
        // positions of the copied state.
        issueOrderViewModel.stateFlow.setValue(NewspaperItemState.copy$default(issueOrderViewModel.stateFlowView.getValue(), null, null, false, false, null, null, null, null, null, null, false, this.flag, false, false, this.flag, null, null, false, false, false, null, null, null, null, false, false, false, null, false, false, 1073723391));
    }
}
