package app.authorization.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock;
import com.evsanor.pressreader.android.search.SearchView;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import accounts.AccountDetailsFragment;
import app.bundles.BundlesPaymentOptionsFragment;
import app.translation.TranslatedPopup;
import app.connection.UserNotification;
import app.connection.OrderHelper;
import app.connection.Resource;
import app.di3.PressReaderApp;
import app.event.ViewControl;
import app.catalog.Newspaper;
import app.payment.PremiumConfirmationFragment;
import app.service.PaymentOptionsFragment;
import app.filter2.PublicationViewModel;
import app.filter2.SearchViewModel;
import app.publications.ui.PublicationDetailsFragment;
import app.publications.ui.PublicationsListFragment;
import app.reading.fragments.ArticleFragment;
import app.reading.fragments.BaseController;
import app.reading.fragments.BaseDialogFragment;
import app.navigation.Navigator;
import app.collections4.CollectionsPopupFragment;
import collections.CollectionsViewModel;
import app.collections2.BookmarkCollectionsAdapter;
import app.collections2.ArticleAdapter;
import app.article.view.ArticleViewHelper;
import app.article.view.GiftViewHolder;
import app.reading.dialogs.EditCollectionDialog;
import app.fragments2.OrderListFragment;
import app.fragments2.OemOrderFragment;
import app.fragments2.DeferredAction;
import app.flow.ReaderModule;
import app.callbacks.SessionActivity;
import app.observers.SubscriptionsFragment;
import app.autotranslate.ui.AutoTranslateSettingsFragment;
import app.billing.CallbackDispatcher;
import bus.EventBus;
import app.vote.CollectionSelection;
import app.dialogs.ClosableDialogFragment;
import io.reactivex.internal.disposables.DisposableHelper;
import favorites.FavoritesUpdater;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared click listener; {@code kind} selects which screen's action runs on the {@code target}.
 */
public final class SwitchClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value not matched by a case, including negatives, runs
     * the AutoTranslateSettingsFragment back action.
     */
    public final int kind;
    /**
     * Cast to the type the chosen branch expects, so a kind paired with the wrong target fails
     * with ClassCastException on click, not on construction.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Stays null so the favorite toggle in case 16 passes a null service when the view model
        // has no request.
        Service service = null;
        // Only the password form in case 4 clears this; every other branch ignores it.
        boolean valid = true;
        switch (this.kind) {
            default: {
                // The default branch also catches unknown kinds, so a mistyped kind silently
                // closes this screen instead of failing.
                BaseController baseController = (AutoTranslateSettingsFragment) this.target;
                // Throws NullPointerException if the listener was built with a null target.
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                RouterFragment routerFragment = baseController.getRouterFragment();
                // The router can be absent once the fragment is detached, so the back step is
                // skipped rather than crashing.
                if (routerFragment != null) {
                    routerFragment.handleBack();
                }
                return;
            }
            case 28: {
                SearchView searchView = (SearchView) this.target;
                int noFlags = SearchView.NO_FLAGS;
                // Collapsing the search view is the whole action; nothing is submitted.
                searchView.collapseSearch(false);
                return;
            }
            case 27: {
                ClosableDialogFragment dialogFragment = (ClosableDialogFragment) this.target;
                int defaultValue = ClosableDialogFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                dialogFragment.dismiss();
                return;
            }
            case 26: {
                ((ArticleAdapter) this.target).refresh();
                return;
            }
            case 25: {
                Collection collection = (Collection) this.target;
                int defaultValue = BookmarkCollectionsAdapter.CollectionViewHolder.DEFAULT_VALUE;
                EventBus eventBus = EventBus.INSTANCE;
                Intrinsics.checkNotNullParameter(collection, "collection");
                // Every selection from this holder is posted with 0 as the first argument;
                // subscribers on the bus receive the tapped collection.
                eventBus.post(new CollectionSelection(0, collection));
                return;
            }
            case 24: {
                TalveRexBlock.TalveRexListener talveRexListener = (TalveRexBlock.TalveRexListener) this.target;
                int defaultIndex = TalveRexBlock.defaultIndex;
                talveRexListener.onComment();
                return;
            }
            case 23: {
                GiftViewHolder giftViewHolder = (GiftViewHolder) this.target;
                int viewType = GiftViewHolder.VIEW_TYPE;
                giftViewHolder.requestDirectLink();
                return;
            }
            case 22: {
                // Forwards the click to the text view's own listener, so a tap on the wrapper
                // behaves like a tap on the text.
                View textView = (TextView) this.target;
                ArticleViewHelper articleViewHelper = ArticleViewHelper.INSTANCE;
                textView.callOnClick();
                return;
            }
            case 21: {
                EditCollectionDialog editCollectionDialog = (EditCollectionDialog) this.target;
                int maxWidth = EditCollectionDialog.DIALOG_MAX_WIDTH;
                // Progress is shown before loading so the dialog indicates work while the
                // checked collections are applied.
                editCollectionDialog.showProgress();
                editCollectionDialog.loadCollections(editCollectionDialog.adapter.checkedCollections);
                return;
            }
            case 20: {
                RawCommentsThreadView rawCommentsThreadView = (RawCommentsThreadView) this.target;
                // The back action runs here only when confirmDiscardChanges returns false;
                // otherwise that call is handed the same action and takes over.
                if (!rawCommentsThreadView.confirmDiscardChanges(rawCommentsThreadView.backAction)) {
                    rawCommentsThreadView.backAction.run();
                }
                return;
            }
            case 19: {
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.target;
                ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_TINT;
                articleDetailsView.restoreArticle();
                return;
            }
            case 18: {
                PublicationsHeaderView publicationsHeaderView = (PublicationsHeaderView) this.target;
                int defaultValue = PublicationsHeaderView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(publicationsHeaderView, "this$0");
                // A missing listener makes the "see all" tap a no-op.
                PublicationsHeaderView.HeaderListener listener = publicationsHeaderView.getListener();
                if (listener != null) {
                    listener.onSeeAllClick();
                }
                return;
            }
            case 17: {
                PublicationsListFragment publicationsListFragment = (PublicationsListFragment) this.target;
                PublicationsListFragment.Companion companion = PublicationsListFragment.Companion;
                Intrinsics.checkNotNullParameter(publicationsListFragment, "this$0");
                SearchViewModel viewModel = publicationsListFragment.viewModel;
                // Reading the view model before it is assigned throws
                // UninitializedPropertyAccessException instead of searching with no state.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Re-runs the search with the query text already in the filter state, so retry
                // repeats the last query.
                viewModel.runSearch(viewModel.filterState.currentFilter.filterKeyword);
                return;
            }
            case 16: {
                PublicationDetailsFragment publicationDetailsFragment = (PublicationDetailsFragment) this.target;
                PublicationDetailsFragment.Factory factory = PublicationDetailsFragment.FACTORY;
                Intrinsics.checkNotNullParameter(publicationDetailsFragment, "this$0");
                PublicationViewModel viewModel = publicationDetailsFragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Any earlier favorite request still in flight is disposed first, so rapid taps
                // leave only the latest request running.
                ConsumerSingleObserver disposable = viewModel.disposable;
                if (disposable != null) {
                    DisposableHelper.dispose(disposable);
                }
                Newspaper newspaper = viewModel.newspaper.getValue();
                if (newspaper != null) {
                    // Flips the favorite flag on the cached newspaper in place; true becomes false
                    // and false becomes true.
                    boolean favorite = newspaper.favorite ^= true;
                    String title;
                    // The status is published before the network call so the UI updates at once; a
                    // null title becomes an empty string.
                    viewModel.favoriteStatus.setValue(new FavoriteStatus(favorite, (title = newspaper.title) == null ? "" : title, false));
                    FavoritesUpdater favoritesUpdater = viewModel.pageController;
                    OrderHelper.OrderState request = viewModel.orderState;
                    // Runs on the background scheduler; the success and error callbacks get the
                    // same newspaper, and the subscription is kept so the next tap can dispose it.
                    viewModel.disposable = (ConsumerSingleObserver) favoritesUpdater.setFavorite(request != null ? request.service : service, newspaper, newspaper.favorite)
                            .subscribeOn(Schedulers.io()).doOnSuccess(new CallbackDispatcher(viewModel, newspaper, 8))
                            .doOnError(new DeferredAction(viewModel, newspaper, 1)).subscribe();
                }
                return;
            }
            case 15: {
                BaseDialogFragment baseDialogFragment = (PaymentOptionsFragment) this.target;
                int defaultValue = PaymentOptionsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(baseDialogFragment, "this$0");
                // With search disabled in the app configuration the tap does nothing.
                if (PressReaderApp.getInstance().getAppConfiguration().searchSettings.enabled) {
                    PressReaderApp.getInstance().getNavigator().openSearch(baseDialogFragment.getMainRouter());
                    RouterFragment dialogRouter = baseDialogFragment.getDialogRouter();
                    if (dialogRouter != null) {
                        // After opening search on the main router, the dialog's router is reset to
                        // its root.
                        dialogRouter.popToRoot();
                    }
                }
                return;
            }
            case 14: {
                PremiumConfirmationFragment premiumConfirmationFragment = (PremiumConfirmationFragment) this.target;
                PremiumConfirmationFragment.Companion companion = PremiumConfirmationFragment.companion;
                Intrinsics.checkNotNullParameter(premiumConfirmationFragment, "this$0");
                // The activity is read before dismiss, since after dismissing the fragment may no
                // longer be able to supply it.
                SessionActivity activityAsBase = premiumConfirmationFragment.getActivityAsBase();
                premiumConfirmationFragment.dismiss();
                // Issues open only when the view model has not already been handled and a
                // subscription exists.
                if (!premiumConfirmationFragment.getViewModel().handled && premiumConfirmationFragment.getViewModel().hasSubscription()) {
                    premiumConfirmationFragment.openIssues(activityAsBase, false);
                }
                return;
            }
            case 13: {
                BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment = (BundlesPaymentOptionsFragment) this.target;
                BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.companion;
                Intrinsics.checkNotNullParameter(bundlesPaymentOptionsFragment, "this$0");
                return;
            }
            case 12: {
                KymWebViewerFragment.onBackClicked((KymWebViewerFragment) this.target, view);
                return;
            }
            case 11: {
                BaseController baseController = (OemOrderFragment) this.target;
                OemOrderFragment.Companion companion = OemOrderFragment.companion;
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                RouterFragment routerFragment = baseController.getRouterFragment();
                if (routerFragment != null) {
                    routerFragment.handleBack();
                }
                return;
            }
            case 10: {
                OrderListFragment orderListFragment = (OrderListFragment) this.target;
                OrderListFragment.Companion companion = OrderListFragment.companion;
                Intrinsics.checkNotNullParameter(orderListFragment, "this$0");
                OrderListFragment.Listener listener = orderListFragment.listener;
                if (listener != null) {
                    listener.onClose();
                }
                return;
            }
            case 9: {
                CollectionsPopupFragment collectionsPopupFragment = (CollectionsPopupFragment) this.target;
                CollectionsPopupFragment.Companion companion = CollectionsPopupFragment.companion;
                Intrinsics.checkNotNullParameter(collectionsPopupFragment, "this$0");
                CollectionsViewModel viewModel = collectionsPopupFragment.getViewModel();
                // A feed stuck in the error state gets an empty observer attached before refresh.
                if (viewModel.feedState.getValue() instanceof Resource.Error) {
                    ReaderModule.attachEmptyObserver(viewModel.feedState);
                }
                viewModel.refresh();
                return;
            }
            case 8: {
                NewspaperViewNavigationPanel navigationPanel = (NewspaperViewNavigationPanel) this.target;
                int defaultItem = NewspaperViewNavigationPanel.DEFAULT_FLAG;
                // Throws NullPointerException at once if the panel is null.
                Objects.requireNonNull(navigationPanel);
                navigationPanel.postAction(ViewControl.ControlType.Favorites);
                return;
            }
            case 7: {
                View localStoreToolBar = (LocalStoreToolBar) this.target;
                int defaultState = LocalStoreToolBar.DEFAULT_STATE;
                // Sends back to whichever activity hosts the toolbar's context.
                Navigator.getActivity(localStoreToolBar.getContext()).onBackPressed();
                return;
            }
            case 6: {
                BaseController baseController = (ArticleFragment) this.target;
                ArticleFragment.Companion companion = ArticleFragment.Companion;
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                baseController.finish();
                return;
            }
            case 5: {
                TranslatedPopup translatedPopup = (TranslatedPopup) this.target;
                int noFlags = TranslatedPopup.NO_FLAGS;
                Intrinsics.checkNotNullParameter(translatedPopup, "this$0");
                Context context = translatedPopup.getContentView().getContext();
                UserNotification userNotification = PressReaderApp.getInstance().getLicense();
                // These checks throw if the context or the resource lookups return null.
                Intrinsics.checkNotNullExpressionValue(context, "context");
                String title = context.getString(R.string.translation_disclaimer_title);
                Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri\u2026slation_disclaimer_title)");
                String message = context.getString(R.string.translation_disclaimer);
                Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.translation_disclaimer)");
                // The disclaimer dialog is shown before the popup is dismissed, using the content
                // view's context captured first.
                userNotification.buildAlertDialog(context, R.style.Theme_Pressreader_Info_Dialog_Alert, title, message).show();
                translatedPopup.dismiss();
                return;
            }
            case 4: {
                ChangePasswordView changePasswordView = (ChangePasswordView) this.target;
                String newPassword = changePasswordView.newPasswordLayout.getEditText().getText().toString();
                String confirmPassword = changePasswordView.confirmPasswordLayout.getEditText().getText().toString();
                String currentPassword = changePasswordView.currentPasswordLayout.getEditText().getText().toString();
                // Old errors on email, new and confirm fields are cleared first so only the
                // current problem shows; the current password error is not cleared here.
                changePasswordView.newEmailLayout.setError(null);
                changePasswordView.newPasswordLayout.setError(null);
                changePasswordView.confirmPasswordLayout.setError(null);
                // Checks stop at the first failure, in this order: email only when required, new
                // password of at least 6 characters (5 fails), match with confirmation, then a
                // non-empty current password.
                if (changePasswordView.showNewEmail && changePasswordView.newEmailLayout.getEditText().getText().toString().isEmpty()) {
                    changePasswordView.newEmailLayout.setError(changePasswordView.getString(R.string.error_empty_email));
                    valid = false;
                } else if (newPassword.length() < 6) {
                    changePasswordView.newPasswordLayout.setError(changePasswordView.getString(R.string.error_password_short));
                    valid = false;
                } else if (!newPassword.equals(confirmPassword)) {
                    changePasswordView.confirmPasswordLayout.setError(changePasswordView.getString(R.string.error_passwords_not_match));
                    valid = false;
                } else if (TextUtils.isEmpty(currentPassword)) {
                    changePasswordView.currentPasswordLayout.setError(changePasswordView.getString(R.string.error_password_required));
                    valid = false;
                }
                if (valid) {
                    // Fields are read again rather than taken from the local copies; the email is
                    // sent even when not required, possibly empty.
                    changePasswordView.presenter.signIn(changePasswordView.currentPasswordLayout.getEditText().getText().toString(),
                            changePasswordView.newPasswordLayout.getEditText().getText().toString(),
                            changePasswordView.newEmailLayout.getEditText().getText().toString());
                }
                return;
            }
            case 3: {
                AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) this.target;
                // Without a service the tap does nothing.
                if (accountDetailsFragment.service != null) {
                    Bundle bundle = new Bundle();
                    // The toolbar flag comes from a boolean resource, so it can differ by device
                    // configuration.
                    bundle.putBoolean("hideToolbar",
                            accountDetailsFragment.getResources().getBoolean(R.bool.need_show_toolbar_in_modal));
                    accountDetailsFragment.getPageController().openAuthorizationFragment(accountDetailsFragment.getRouterFragment(), bundle, true);
                }
                return;
            }
            case 2: {
                BaseUserInfoView baseUserInfoView = (BaseUserInfoView) this.target;
                int defaultState = BaseUserInfoView.DEFAULT_STATE;
                baseUserInfoView.submit();
                return;
            }
            case 1: {
                BaseController baseController = (SubscriptionsFragment) this.target;
                int visible = SubscriptionsFragment.VISIBLE;
                Intrinsics.checkNotNullParameter(baseController, "this$0");
                RouterFragment routerFragment = baseController.getRouterFragment();
                if (routerFragment != null) {
                    routerFragment.handleBack();
                }
                return;
            }
            case 0: {
                DialogFragment dialogFragment = (AuthorizationFragment) this.target;
                AuthorizationFragment.Companion companion = AuthorizationFragment.companion;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                dialogFragment.dismiss();
                return;
            }
        }
    }

    /**
     * The argument order is target then kind, the reverse of the field order.
     */
    public SwitchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
