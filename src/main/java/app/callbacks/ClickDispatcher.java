/*
 * Routes clicks from many unrelated screens through one listener class. The integer mode fixed at
 * construction picks a switch branch, which casts the stored target to the type that branch
 * expects and calls into it. Most branches forward to one method, but a few chain several steps,
 * such as lazily building the advanced-search popup or checking access before opening the comment
 * editor. Any mode without its own case falls to the default branch, which clears search focus.
 * Several modes do the opposite step of a DialogClickDispatcher mode on the same target type.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.v0_2;

import com.evsanor.pressreader.android.ImageGalleryFragment;
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.reading.nativeflow.AddCommentListener;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock;
import com.evsanor.pressreader.android.search.SearchView;

import accounts.AccountDetailsFragment;
import accounts.AccountsFragment;
import accounts.AccountsListFragment;
import app.navigation.Navigator;
import app.di3.PressReaderApp;
import article.ArticleFragment;
import app.drm.ArticleJson;
import app.reading.dialogs.EditCollectionDialog;
import app.reading.dialogs.TextOptionsSheet;
import app.home.HomeFragment;
import articles.events.HomeFeedListener;
import app.publications.ui.PublicationsHubFragment;
import input.InputDialogFragment;
import app.onboarding.ui2.OnboardingIntroFragment;
import mylibrary.MyLibraryViewModel;
import app.publications.OemOnboardingFragment;
import app.catalog.ui2.OrderTipsHost;
import app.service.PaymentOptionsFragment;
import app.library3.PublicationsViewModel;
import app.state.PublicationsMode;
import app.web.ArticlePopupDialog;
import search2.AdvancedSearchItem;
import searchui.SearchResultsListener;
import app.reading.article.TextStyler;
import app.event.ViewControl;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch of onClick; it is final, so one instance always performs the same action.
     */
    public final int mode;
    /**
     * Held as Object and cast per branch, so it must be an instance of the type the chosen mode
     * casts to, or the click throws ClassCastException.
     */
    public final Object target;

    @Override  // android.view.View$OnClickListener
    public final void onClick(View arg4) {
        switch (this.mode) {
            // Steps the gallery back one image; DialogClickDispatcher mode 0 steps it forward.
            case 0: {
                ((ImageGalleryFragment) this.target).navigate(-1);
                return;
            }
            case 1: {
                ((InputDialogFragment) this.target).submit(true, false);
                return;
            }
            case 2: {
                ((CreateAccountView) this.target).listener.onCancel();
                return;
            }
            case 3: {
                ((RequestUserInfoView) this.target).listener.onSkip();
                return;
            }
            case 4: {
                AccountsListFragment.AccountsHost v4_2 = ((AccountDetailsFragment) this.target).findOwnerFragment();
                // The owner lookup can return null, in which case the click is ignored rather than
                // failing.
                if (v4_2 != null) {
                    v4_2.onReloadRequested();
                }
                return;
            }
            case 5: {
                RouterFragment v4_3 = ((AccountsFragment) this.target).menuRouterFragment;
                v4_3.handleBack();
                return;
            }
            case 6: {
                // The sheet is built from the target view's own context, the same way mode 20 does
                // it for a TalveRexBlock.
                Context v4_6 = ((View) this.target).getContext();
                new TextOptionsSheet(v4_6).show();
                return;
            }
            // Direction depends on the document type: a PDF article moves by -1 and any other by
            // +1. DialogClickDispatcher mode 6 uses the opposite signs, so the two buttons always
            // move in opposite directions.
            case 7: {
                ((ArticleFragment) this.target).goToPageOffset((((ArticleFragment) this.target).isPdf ? -1 : 1));
                return;
            }
            case 8: {
                ((PageViewToolbar) this.target).postToolAction(ViewControl.ControlType.TextView, null);
                return;
            }
            case 9: {
                ((HomeFragment) this.target).getViewModel().reload();
                return;
            }
            case 10: {
                PublicationsViewModel viewModel = ((OemOnboardingFragment) this.target).viewModel;
                PublicationsMode v1 = PublicationsMode.PublicationsSearch;
                // The mode is stored before updateViewState is called, so the view state is
                // recomputed from the search mode.
                viewModel.publicationsMode.setValue(v1);
                viewModel.updateViewState();
                return;
            }
            // Pending issues join the selection, then the whole selection is pushed to
            // subscribers; DialogClickDispatcher mode 14 clears it and pushes it the same way.
            case 11: {
                ((MyLibraryViewModel) this.target).selectedIssues.addAll(((MyLibraryViewModel) this.target).pendingIssues);
                ((MyLibraryViewModel) this.target).selectedSubject.onNext(((MyLibraryViewModel) this.target).selectedIssues);
                return;
            }
            case 12: {
                ((OnboardingIntroFragment) this.target).finishWithResult(0);
                return;
            }
            case 13: {
                // The back press goes to the activity resolved from the slider's context rather
                // than to the slider itself.
                Navigator.getActivity(((PageSliderView) this.target).getContext()).onBackPressed();
                return;
            }
            case 14: {
                // The main page is opened before finish() while the fragment can still supply its main router.
                PressReaderApp.getInstance().getNavigator().openMainPage(((PaymentOptionsFragment) this.target).getMainRouter());
                ((PaymentOptionsFragment) this.target).finish();
                return;
            }
            case 15: {
                // The fragment is opened on the hub's dialog router with this bundle and 41001 as
                // its for-result code, and setCustomTargetController makes the hub fragment the
                // receiver of its result.
                Bundle v1_1 = new Bundle();
                v1_1.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS");
                ((PublicationsHubFragment) this.target).getPageController().openFragmentForResult(((PublicationsHubFragment) this.target).getDialogRouter(), v1_1, 41001).setCustomTargetController(((PublicationsHubFragment) this.target));
                return;
            }
            case 16: {
                // Without full access the sign-in prompt opens in place of the comment editor.
                if (!ArticleJson.hasFullAccess(((RawCommentsThreadView) this.target).service)) {
                    ArticleDetailsView.onSignInClick(((AddCommentListener) ((RawCommentsThreadView) this.target).host).detailsView);
                } else {
                    ((AddCommentListener) ((RawCommentsThreadView) this.target).host).showCommentEditor(null, 0);
                }
                return;
            }
            case 17: {
                ((EditCollectionDialog) this.target).saveCollection(((EditCollectionDialog) this.target).currentCollection, new v0_2(((EditCollectionDialog) this.target), 10), false);
                return;
            }
            case 18: {
                SeekBar seekBar = (SeekBar) this.target;
                TextStyler.instance.increaseScale();
                // Integer midpoint of the bar's range. For max 8, (8 + 1) / 2 = 4, so a configured
                // scale of -1 gives progress 3 and a scale of 0 sits at 4.
                int v0_1 = (seekBar.getMax() + 1) / 2;
                seekBar.setProgress(PressReaderApp.getInstance().getServerConfig().getTextViewScale() + v0_1);
                return;
            }
            case 19: {
                ((HomeFeedListener) this.target).onLoadingChanged(false);
                return;
            }
            case 20: {
                Context context = ((TalveRexBlock) this.target).getContext();
                new TextOptionsSheet(context).show();
                return;
            }
            case 21: {
                SearchView v0_10 = ((AdvancedSearchItem) this.target).adapter.searchView;
                v0_10.hideKeyboard();
                // The popup is built only on the first click and kept in subscription. It gets
                // back-references to the search view and a SearchResultsListener before first use,
                // and later clicks reuse it.
                if (v0_10.subscription == null) {
                    Activity v1_3 = v0_10.getActivity();
                    Service v2 = PressReaderApp.getInstance().getSearch().getBestService();
                    ArticlePopupDialog v3 = new ArticlePopupDialog(v1_3, null, v2);
                    v0_10.subscription = v3;
                    v3.searchView = v0_10;
                    v3.pageListener = new SearchResultsListener(v0_10);
                }
                // Every click, first or not, shows the advanced search seeded with the current
                // query.
                v0_10.subscription.showAdvancedSearch(v0_10.getQuery());
                return;
            }
            case 22: {
                return;
            }
            // Any mode other than 0 to 22 lands here, so the target must then be the view-package
            // SearchView, a different class from the search-package SearchView used in mode 21.
            default: {
                ((com.evsanor.pressreader.android.view.SearchView) this.target).clearSearchFocus(true);
                return;
            }
        }
    }

    /**
     * Takes the target first and the mode second. Nothing checks that the two match, so a mismatch
     * only shows up as a ClassCastException on click.
     */
    public ClickDispatcher(Object arg1, int arg2) {
        this.mode = arg2;
        this.target = arg1;
    }
}
