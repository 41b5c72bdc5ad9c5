/*
 * Second multiplexing click listener, built the same way as ClickDispatcher: a final mode chosen
 * at construction selects a switch branch that casts the stored target and acts on it. Its
 * branches cover dialog dismissal, reading-view toolbar actions, library selection, trial prompts
 * and search-history clearing, and several undo or reverse a ClickDispatcher mode on the same
 * target type. Only mode 22 reads the clicked view's tag, and only mode 1 passes the clicked view
 * on, to hide the keyboard; every other branch ignores the view. Unlisted modes fall to the
 * default, which runs a MenuItem's action.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.ImageGalleryFragment;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.search.SearchView;

import accounts.AccountDetailsFragment;
import accounts.ServiceActionRunnable;
import app.analytics2.AnalyticsTracker;
import app.di3.PressReaderApp;
import article.ArticleFragment;
import article.DeferredAction;
import app.article.view.ArticleViewHolder;
import app.issue2.ArticleImage;
import app.authorization.ui.AuthorizationFragment;
import app.catalog.ui.HubBannerAdapter;
import reading.viewmodel.CollectionViewModel;
import app.collection.CollectionFragment;
import app.connection.Resource;
import app.reading.dialogs.CopyArticleDialog;
import app.dispatch.TaskDispatcher;
import io.reactivex.disposables.CompositeDisposable;
import articles.events.HomeFeedListener;
import input.InputDialogFragment;
import mylibrary.MyLibraryViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.menu.MenuItem;
import app.fragments2.FreeTrialExpiredFragment;
import app.fragments2.MoreFragment;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import app.publications.OemOnboardingFragment;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import app.catalog.ui2.OrderTipsHost;
import app.library3.PublicationsViewModel;
import app.state.DestinationEvent;
import app.state.ViewState;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import searchhistory.SearchHistoryRepository;
import search2.ClearHistoryItem;
import search2.SearchDatabase;
import app.observers.SubscriptionsFragment;
import app.reading.article.TextStyler;
import app.ralraro.TextViewFlowFragment;
import app.overlay.TimedDialog;
import app.event.ViewControl;
import app.display.AppUtils;

public final class DialogClickDispatcher implements View.OnClickListener {
    /**
     * Fixed branch selector for onClick; it is final, so each instance repeats one action.
     */
    public final int mode;
    /**
     * Cast to the type the chosen branch expects; a mismatch surfaces as ClassCastException only
     * when clicked.
     */
    public final Object target;

    @Override  // android.view.View$OnClickListener
    public final void onClick(View arg4) {
        switch (this.mode) {
            // Forward counterpart of ClickDispatcher mode 0, which calls navigate(-1).
            case 0: {
                ((ImageGalleryFragment) this.target).navigate(1);
                return;
            }
            case 1: {
                // The keyboard is hidden using the clicked view, before the fragment is dismissed.
                AppUtils.hideKeyboard(arg4);
                ((AuthorizationFragment) this.target).dismiss();
                return;
            }
            // The keyboard call with false runs before dismiss, in the same order as mode 1.
            case 2: {
                ((InputDialogFragment) this.target).showKeyboard(false, null);
                ((InputDialogFragment) this.target).dismiss();
                return;
            }
            case 3: {
                ((AccountDetailsFragment) this.target).loginHelper.start();
                return;
            }
            case 4: {
                ((ChangePasswordView) this.target).listener.close();
                return;
            }
            case 5: {
                ((TextViewFlowFragment) this.target).showInfoDialog();
                return;
            }
            // Mirror of ClickDispatcher mode 7: here a PDF article moves by +1 and any other by
            // -1.
            case 6: {
                ((ArticleFragment) this.target).goToPageOffset((!((ArticleFragment) this.target).isPdf ? -1 : 1));
                return;
            }
            // The disclaimer is hidden and the data source's language is cleared to null, and only
            // then is the adapter reloaded, so the reload runs with no language set.
            case 7: {
                ((FlowFragment) this.target).getTranslationDisclaimer().setVisibility(View.GONE);
                ((FlowFragment) this.target).getAdapter().getDataSource().setLanguage(null);
                ((FlowFragment) this.target).getAdapter().reload(false);
                return;
            }
            case 8: {
                ((NewspaperViewNavigationPanel) this.target).postAction(ViewControl.ControlType.Font);
                return;
            }
            // Unlike ClickDispatcher mode 8, this toolbar action passes a view: the tools_more
            // child found on the toolbar itself.
            case 9: {
                ((PageViewToolbar) this.target).postToolAction(ViewControl.ControlType.More, ((PageViewToolbar) this.target).findViewById(R.id.tools_more));
                return;
            }
            case 10: {
                CollectionViewModel viewModel = ((CollectionFragment) this.target).viewModel;
                // The title state is reset to Idle before the fetch is started.
                viewModel.titleState.setValue(new Resource.Idle<>());
                viewModel.fetchPublication();
                return;
            }
            case 11: {
                RouterFragment v0_19 = ((MoreFragment) this.target).childRouterFragment;
                // The child router is popped back to its root first, so the replacement happens
                // from the root of that router's stack.
                v0_19.popToRoot();
                SubscriptionsFragment v0_18 = new SubscriptionsFragment();
                // The subscriptions screen hides its own toolbar when the More screen is in
                // master-detail layout.
                v0_18.setToolbarHidden(((MoreFragment) this.target).masterDetail);
                RouterFragment v1_2 = ((MoreFragment) this.target).childRouterFragment;
                RouterFragment.replaceFragment(v1_2, v0_18);
                return;
            }
            case 12: {
                // The answers follow the trial state: an expired trial reports onNo, a running one
                // onYes. With no listener set, the click does nothing.
                if (((FreeTrialExpiredFragment) this.target).isFreeTrialExpired()) {
                    FreeTrialExpiredFragment.FreeTrialListener v0_16 = ((FreeTrialExpiredFragment) this.target).listener;
                    if (v0_16 != null) {
                        v0_16.onNo();
                    }
                } else {
                    FreeTrialExpiredFragment.FreeTrialListener v0_17 = ((FreeTrialExpiredFragment) this.target).listener;
                    if (v0_17 != null) {
                        v0_17.onYes();
                    }
                }
                return;
            }
            case 13: {
                PublicationsViewModel v2 = ((OemOnboardingFragment) this.target).viewModel;
                // No event is sent when there is no destination.
                String v2_1 = v2.destination;
                if (v2_1 != null) {
                    // The event records whether the view was inactive at the time of the
                    // click.
                    boolean inactive = v2.viewState.getValue() instanceof ViewState.Inactive;
                    v2.navigationEvent.setValue(new DestinationEvent.DestinationChanged(v2_1, inactive));
                }
                return;
            }
            // The now-empty selection is still pushed to subscribers, undoing ClickDispatcher mode
            // 11.
            case 14: {
                ((MyLibraryViewModel) this.target).selectedIssues.clear();
                ((MyLibraryViewModel) this.target).selectedSubject.onNext(((MyLibraryViewModel) this.target).selectedIssues);
                return;
            }
            case 15: {
                ((PageSliderView) this.target).scrollByOne(true);
                return;
            }
            // The analytics action is recorded even when no banner listener is set; only the
            // dismiss callback depends on the listener.
            case 16: {
                ((HubBannerAdapter) this.target).presenter.trackScreenAction(AnalyticsTracker.ScreenName.Books, AnalyticsTracker.DialogAction.Proceed, AnalyticsTracker.Tab.Publications);
                HubBannerAdapter.BannerListener v0_9 = ((HubBannerAdapter) this.target).listener;
                if (v0_9 != null) {
                    v0_9.onBannerDismiss();
                }
                return;
            }
            case 17: {
                // Toggles the panel: if the add-comment form is showing, the click returns to the
                // thread; otherwise it opens a new comment.
                if (((CommentsThreadView) this.target).isAddCommentShown()) {
                    ((CommentsThreadView) this.target).showThread();
                } else {
                    ((CommentsThreadView) this.target).openNewComment();
                }
                return;
            }
            case 18: {
                CopyArticleView.OnBackListener listener = (CopyArticleView.OnBackListener) this.target;
                // Target must be the TaskDispatcher a CopyArticleDialog gives its view (f$0 is that
                // dialog), or this cast throws.
                Dialog dialog = (CopyArticleDialog) ((TaskDispatcher) listener).f$0;
                dialog.dismiss();
                return;
            }
            case 19: {
                SeekBar seekBar = (SeekBar) this.target;
                TextStyler.instance.decreaseScale();
                // Same midpoint as ClickDispatcher mode 18. With max 10, (10 + 1) / 2 = 5, so a
                // configured scale of 2 sets progress 7. The bar is repositioned from the server
                // configuration, not from the seek bar's previous value.
                int v0_2 = (seekBar.getMax() + 1) / 2;
                seekBar.setProgress(PressReaderApp.getInstance().getServerConfig().getTextViewScale() + v0_2);
                return;
            }
            // Runs whatever click listener the comments status view has, so this click behaves as
            // a tap on that view.
            case 20: {
                ((ArticleViewHolder) this.target).statusComments.callOnClick();
                return;
            }
            // Reports loading as started; ClickDispatcher mode 19 reports it stopped.
            case 21: {
                ((HomeFeedListener) this.target).onLoadingChanged(true);
                return;
            }
            case 22: {
                ArticleImages.OnImageClickListener v4_2 = ((ArticleImages) this.target).listener;
                // With no listener set, the image click is dropped.
                if (v4_2 != null) {
                    // The clicked view's tag must hold the ArticleImage for the image.
                    v4_2.onImageClick(((ArticleImage) arg4.getTag()));
                }
                return;
            }
            case 23: {
                ((SearchView) this.target).collapseSearch(true);
                return;
            }
            case 24: {
                ClearHistoryItem item = (ClearHistoryItem) this.target;
                // Clearing the composite disposes any work still pending from an earlier click
                // before new work is queued, so repeated clicks do not pile up subscriptions.
                item.adapter.disposables.clear();
                CompositeDisposable v3 = item.adapter.disposables;
                SearchDatabase v4_3 = PressReaderApp.getInstance().getUserProfile();
                DeferredAction v0_4 = new DeferredAction(v4_3, 3);
                // The deferred action on the user profile runs on an io thread, and its disposable
                // joins the composite so the next click's clear can cancel it.
                v3.add(new CompletableFromAction(v0_4).subscribeOn(Schedulers.io()).subscribe());
                CompositeDisposable disposables = item.adapter.disposables;
                // History clear results come back on the main thread; onErrorComplete wraps it
                // before the callback observer is attached and stored for disposal.
                Completable operation = SearchHistoryRepository.clear(4).observeOn(AndroidSchedulers.mainThread());
                // With errors turned into completion, the callback runs whether or not the history
                // clear succeeds.
                Completable safeOperation = operation.onErrorComplete();
                ServiceActionRunnable callback = new ServiceActionRunnable(item, 11);
                CallbackCompletableObserver observer = new CallbackCompletableObserver(callback);
                safeOperation.subscribe(observer);
                // The observer is added to the same composite, so it is disposed along with the io
                // work on the next clear.
                disposables.add(observer);
                return;
            }
            case 25: {
                ((TimedDialog) this.target).dialog.dismiss();
                return;
            }
            case 26: {
                return;
            }
            // Reached by any mode outside 0 to 26, which then requires a MenuItem target.
            default: {
                ((MenuItem) this.target).action.execute();
                return;
            }
        }
    }

    /**
     * Target first, mode second, as in ClickDispatcher.
     */
    public DialogClickDispatcher(Object arg1, int arg2) {
        this.mode = arg2;
        this.target = arg1;
    }
}
