/*
 * Saves a checked-state change for an issue on the order screen. Unless the owning fragment is
 * ignoring changes, it shows progress, stores the new state in the view model's result and updates
 * the favorite. It then asks SubscriptionRepository to refresh with the result's values and a
 * SaveResultListener built from the view model and the new state.
 */
package app.fragments2;

import android.widget.CompoundButton;

import app.subscriptions.SubscriptionRepository;
import jp.Intrinsics;
import mylibrary.IssueViewModel;
import mylibrary.SaveResultListener;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final OemOrderFragment owner;
    public final IssueViewModel viewModel;

    public CheckedChangeListener(OemOrderFragment oemOrderFragment, IssueViewModel issueViewModel) {
        this.owner = oemOrderFragment;
        this.viewModel = issueViewModel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        OemOrderFragment oemOrderFragment = this.owner;
        IssueViewModel issueViewModel = this.viewModel;
        OemOrderFragment.Companion companion = OemOrderFragment.companion;
        Intrinsics.f(oemOrderFragment, "this$0");
        Intrinsics.f(issueViewModel, "$vm");
        // While ignoreCheckedChanges is set, a toggle changes nothing: no progress, no stored
        // state and no refresh.
        if (!oemOrderFragment.ignoreCheckedChanges) {
            issueViewModel.setProgressVisible(true);
            // This must be written before the refresh call, which reads selected back from the
            // result as its third argument.
            issueViewModel.getResult().selected = isChecked;
            issueViewModel.updateFavorite();
            // The supplements flag is passed in two argument positions.
            SubscriptionRepository.refreshSubscriptions(issueViewModel.getResult().cid, issueViewModel.getResult().withSupplements, issueViewModel.getResult().selected, issueViewModel.getResult().withSupplements, issueViewModel.getResult().service, new SaveResultListener(issueViewModel, isChecked));
        }
    }
}
