/*
 * One observer class serves two fragment LiveData streams, and the type passed at construction
 * picks which. Type 0 consumes a pending empty-state signal and then shows or hides the subscribe
 * container. Any other type, given a non-null value, resets the subscribed signal and opens the
 * auto-download dialog.
 */
package app.publications.ui;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.lifecycle.Observer;

import app.account.ClickListener;
import app.ui.actions.DialogClickListener;
import app.filter2.PublicationViewModel;

import com.evsanor.ledevoirandroid.R;

import jp.Intrinsics;

public final class LiveDataObserver implements Observer {
    public final PublicationDetailsFragment owner;
    // 0 observes the empty state, any other value the auto-download prompt.
    public final int type;

    @Override
    public final void onChanged(Object object) {
        switch (this.type) {
            case 0: {
                PublicationDetailsFragment fragment = this.owner;
                Boolean value = (Boolean)object;
                PublicationDetailsFragment.Factory factory = PublicationDetailsFragment.FACTORY;
                Intrinsics.f(fragment, "this$0");
                PublicationViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.n("viewModel");
                    throw null;
                }
                // Tests the value held by the view model, not the delivered one. A null here means
                // the signal was already handled.
                if (viewModel.isEmptyLiveData.getValue() != null) {
                    PublicationViewModel currentViewModel = fragment.viewModel;
                    if (currentViewModel == null) {
                        Intrinsics.n("viewModel");
                        throw null;
                    }
                    // The signal is cleared before acting, so a later call finds null above and
                    // skips the work.
                    currentViewModel.isEmptyLiveData.setValue(null);
                    View subscribeContainer = fragment.subscribeContainer;
                    if (subscribeContainer != null) {
                        PublicationViewModel detailsViewModel = fragment.viewModel;
                        if (detailsViewModel == null) {
                            Intrinsics.n("viewModel");
                            throw null;
                        }
                        PublicationViewModel.PublicationDetails details = detailsViewModel.publicationDetails;
                        // The container is visible only if the details enable the subscribe
                        // button, access is allowed and the fragment is not the home screen.
                        // Missing details count as disabled.
                        boolean visible = (details != null ? details.isSubscribeButtonEnabled : false)
                                && detailsViewModel.isAccessAllowed() && !fragment.isHome();
                        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden container takes no
                        // space.
                        subscribeContainer.setVisibility(visible ? 0 : 8);
                    }
                }
                return;
            }
            default: {
                PublicationDetailsFragment fragment = this.owner;
                Boolean value = (Boolean)object;
                PublicationDetailsFragment.Factory factory = PublicationDetailsFragment.FACTORY;
                Intrinsics.f(fragment, "this$0");
                // The delivered Boolean is only checked for null, never for true or false. Any
                // non-null value raises the prompt.
                if (value != null) {
                    PublicationViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.n("viewModel");
                        throw null;
                    }
                    // The subscribed signal is reset before the dialog is built and shown.
                    viewModel.isSubscribedLiveData.setValue(null);
                    // The dialog takes its look from the info alert theme, wrapped around the
                    // fragment's activity.
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert);
                    // Each of the two buttons passes the fragment and a fixed number to its own
                    // listener class.
                    new AlertDialog.Builder(wrapper).setTitle(R.string.auto_download)
                            .setMessage(R.string.new_issues_will_be_automatically_downloaded)
                            .setPositiveButton(R.string.include_supplements, new DialogClickListener(fragment, 2))
                            .setNegativeButton(R.string.maybe_later, new ClickListener(fragment, 5)).show();
                }
                return;
            }
        }
    }

    public LiveDataObserver(PublicationDetailsFragment publicationDetailsFragment, int type) {
        this.type = type;
        this.owner = publicationDetailsFragment;
    }
}
