/*
 * Serves as one click handler for many unrelated views, choosing the action by the type fixed at
 * construction and casting target to the class that action expects. Each case acts only on that
 * target, plus the clicked view, and then returns. A type paired with the wrong target fails with
 * a ClassCastException only when clicked. Any type outside 0 to 28 falls to the default case,
 * which treats target as a search view.
 */
package com.appboy.ui.inappmessage;

import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import accounts.RunnableDispatcher;
import app.callbacks.SessionActivity;
import app.talverex.ReadingSource;
import app.authorization.ui.AuthorizationFragment;
import app.authorization.ui.EmailConsentFragment;
import app.ralraro.BookmarksFragment;
import bus.EventBus;
import app.catalog.CatalogCache;
import app.collection.CollectionFragment;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import app.publications.ui.PublicationDetailsFragment;
import devicemanagement.DeviceManagementFragment;
import app.di3.PressReaderApp;
import app.dispatch3.MultiTaskCallback;
import io.reactivex.disposables.CompositeDisposable;
import app.analytics2.AnalyticsTracker;
import app.event.PublicationFavoriteChangedEvent;
import app.event.ViewControl;
import favorites.FavoritesUpdater;
import app.lordelor.FeaturedThumbnailAdapter;
import app.reading.fragments.BaseController;
import app.collections2.CommentThreadAdapter;
import app.home.BaseHomeController;
import app.home.HomeFragment;
import app.hotspot2.TranslatorProvider;
import app.filter2.HubState;
import app.hub.HubLifecycleHandler;
import app.hub.HubViewModel;
import observers.ClosableFragment;
import logging.Logger;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem;
import app.navigation.Navigator;
import app.publications.OemOnboardingFragment;
import app.onboarding.OnboardingFinishedFragment;
import app.library3.PublicationsViewModel;
import app.radio.RadioFragment;
import io.reactivex.Completable;
import app.resources.TranslationLanguages;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import mylibrary.MyLibraryViewModel;
import app.pageslider.PageSliderAdapter;
import app.state.PublicationsMode;
import app.observers.SubscriptionsFragment;
import androidx.appcompat.view.ContextThemeWrapper;
import app.translation.TranslatedPopup;
import app.translation.ViewType;
import trial.BaseTrialFragment;
import app.fragments2.FreeTrialExpiredFragment;
import trial.TrialPromptFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.reader.views.ThemedPopupWindow;
import app.article.view.NewspaperViewHolder;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsActionListener;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock;
import com.evsanor.pressreader.android.search.SearchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Click listener that dispatches to one of several targets, chosen by {@code type}.
 */
public final class d_2 implements View.OnClickListener {

    /**
     * Values 0 to 28 have their own branch; every other value, negatives included, reaches the
     * default branch.
     */
    public final int type;
    /**
     * The class this is expected to have depends on type, and nothing checks it until onClick
     * casts it.
     */
    public final Object target;

    public d_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                DefaultInAppMessageViewWrapper.a((DefaultInAppMessageViewWrapper) target, v);
                return;
            case 1: {
                AuthorizationFragment fragment = (AuthorizationFragment) target;
                AuthorizationFragment.Companion companion = AuthorizationFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.finishWithResult(2, false);
                return;
            }
            case 2: {
                EmailConsentFragment fragment = (EmailConsentFragment) target;
                EmailConsentFragment.Companion companion = EmailConsentFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Dismissed first; the callback is then taken from the target fragment, if it has
                // one.
                fragment.dismissFromRouter();
                Fragment parentFragment = fragment.findTargetFragment();
                EmailConsentFragment.Callback callback = null;
                // If the fragment has no target fragment, or that fragment does not implement the
                // callback, the dialog is still dismissed but no one is told.
                if (parentFragment instanceof EmailConsentFragment.Callback) {
                    callback = (EmailConsentFragment.Callback) parentFragment;
                }
                if (callback != null) {
                    callback.onConsentSaved();
                }
                return;
            }
            case 3: {
                SubscriptionsFragment fragment = (SubscriptionsFragment) target;
                int flag = SubscriptionsFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                RouterFragment router = fragment.getDialogRouter();
                // Without a dialog router the click does nothing. A non-empty web URL from the
                // build parameters wins over in-app management, and if neither applies the click
                // also does nothing.
                if (router != null) {
                    if (fragment.getAppConfiguration().oemBuildParams.webUpdateSubscriptionUrl.length() > 0) {
                        fragment.getPageController().launchExternalWebViewer(fragment.getActivity(), fragment.getAppConfiguration().oemBuildParams.webUpdateSubscriptionUrl);
                    } else if (fragment.getAppConfiguration().settingsOptions.subscriptionManagementEnabled) {
                        // Puts a new SubscriptionsFragment in place of the current screen inside
                        // the same router.
                        RouterFragment.replaceFragment(router, new SubscriptionsFragment());
                    }
                }
                return;
            }
            case 4: {
                DialogFragment dialog = (OnboardingFinishedFragment) target;
                OnboardingFinishedFragment.Companion companion = OnboardingFinishedFragment.Companion;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
            case 5: {
                BaseController fragment = (ClosableFragment) target;
                int flag = ClosableFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                RouterFragment routerFragment = fragment.getRouterFragment();
                // Back handling is left to the router; a fragment with no router ignores the
                // click.
                if (routerFragment != null) {
                    routerFragment.handleBack();
                }
                return;
            }
            case 6: {
                View button = (HotSpotFloatingButton) target;
                int flag = HotSpotFloatingButton.DEFAULT_FLAG;
                Objects.requireNonNull(button);
                // The tag is set on the shared logger tree just before the message, so the debug
                // line carries this button's label.
                Logger.Tree log = Logger.tree;
                log.tag("HotSpotFloatingButton");
                log.debug("show popup");
                // The cast requires the context to resolve to a SessionActivity, and only then is
                // it checked for translator support.
                SessionActivity activity = (SessionActivity) Navigator.getActivity(button.getContext());
                if (activity instanceof TranslatorProvider) {
                    ((TranslatorProvider) activity).get();
                }
                return;
            }
            case 7: {
                DialogFragment dialog = (DeviceManagementFragment) target;
                DeviceManagementFragment.Companion companion = DeviceManagementFragment.Companion;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
            case 8: {
                BaseController fragment = (BookmarksFragment) target;
                BookmarksFragment.Factory factory = BookmarksFragment.factory;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Search opens through the app-wide navigator, using the fragment's main router.
                PressReaderApp.getInstance().getNavigator().openSearch(fragment.getMainRouter());
                return;
            }
            case 9: {
                FlowFragment fragment = (FlowFragment) target;
                int flag = FlowFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FlowFragment.postEvent(fragment, ViewControl.ControlType.Radio, null, 2, null);
                return;
            }
            case 10: {
                FeaturedThumbnailAdapter adapter = (FeaturedThumbnailAdapter) target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                FeaturedThumbnailAdapter.ItemClickListener listener = adapter.listener;
                // The listener is optional; with none set the click is ignored, otherwise it
                // receives the clicked view.
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(v, "it");
                    listener.onItemClick(v);
                }
                return;
            }
            case 11: {
                NewspaperViewNavigationPanel panel = (NewspaperViewNavigationPanel) target;
                int flag = NewspaperViewNavigationPanel.DEFAULT_FLAG;
                Objects.requireNonNull(panel);
                panel.postAction(ViewControl.ControlType.FontIncrease);
                return;
            }
            case 12: {
                CollectionFragment fragment = (CollectionFragment) target;
                CollectionFragment.Companion companion = CollectionFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(v, "it");
                fragment.showCollectionsDialog(v);
                return;
            }
            case 13: {
                BaseTrialFragment fragment = (TrialPromptFragment) target;
                TrialPromptFragment.Companion companion = TrialPromptFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                BaseTrialFragment.Listener listener = fragment.listener;
                // A prompt with no listener ignores the click.
                if (listener != null) {
                    listener.onAction();
                }
                return;
            }
            case 14: {
                FreeTrialExpiredFragment fragment = (FreeTrialExpiredFragment) target;
                int flag = FreeTrialExpiredFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FreeTrialExpiredFragment.FreeTrialListener listener = fragment.listener;
                // With no listener set, closing the expired-trial screen is a no-op here.
                if (listener != null) {
                    listener.onDismiss();
                }
                return;
            }
            case 15: {
                BaseHomeController controller = (BaseHomeController) target;
                int flag = BaseHomeController.ZERO_FLAG;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                controller.showEditPublications(false);
                return;
            }
            case 16: {
                BaseHomeController controller = (HomeFragment) target;
                HomeFragment.Companion companion = HomeFragment.Companion;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                HubViewModel viewModel = controller.getViewModel();
                // Marks the hub state as failed and the hub as opened before resubscribing.
                viewModel.stateLiveData.setValue(new HubState.Failed());
                viewModel.state = HubViewModel.ScreenState.Opened;
                // Clearing first disposes of any earlier subscription, so repeated clicks leave at
                // most one live favourites listener from this path.
                viewModel.disposables.clear();
                // Favourite-change events are debounced by one second, so a burst of changes
                // reaches the handler once, on the main thread, after a quiet second.
                viewModel.disposables.add(EventBus.instance.listen(PublicationFavoriteChangedEvent.class)
                        .debounce(1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HubLifecycleHandler(viewModel, 1)));
                return;
            }
            case 17: {
                OemOnboardingFragment fragment = (OemOnboardingFragment) target;
                OemOnboardingFragment.Companion companion = OemOnboardingFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PublicationsViewModel viewModel = fragment.viewModel;
                // A viewModel that was never set throws Kotlin's uninitialized-property exception,
                // so the following throw is never reached.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Reloading happens only in Publications mode: loaders are reset, the default
                // service's catalog is requested with true, and then the sections reload, in that
                // order.
                if (viewModel.publicationsMode.getValue() == PublicationsMode.Publications) {
                    viewModel.resetLoaders();
                    CatalogCache.getCatalog(PressReaderApp.getInstance().getRouter().getDefaultService(), true);
                    viewModel.reloadSections();
                }
                return;
            }
            case 18: {
                MyLibraryViewModel model = (MyLibraryViewModel) target;
                int index = ToolbarActionsView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(model, "$model");
                // Only the model's cleanup flag changes on this click.
                model.setPreventCleanup(true);
                return;
            }
            case 19: {
                PageSliderAdapter adapter = (PageSliderAdapter) target;
                Objects.requireNonNull(adapter);
                // The clicked view itself must be a PageSliderPageView, since it is cast before
                // being selected.
                adapter.onPageSelected((PageSliderPageView) v);
                return;
            }
            case 20: {
                PageSliderView sliderView = (PageSliderView) target;
                int index = PageSliderView.NO_INDEX;
                sliderView.scrollByOne(false);
                return;
            }
            case 21: {
                PublicationDetailsFragment fragment = (PublicationDetailsFragment) target;
                PublicationDetailsFragment.Factory companion = PublicationDetailsFragment.Factory;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(v, "view");
                fragment.showCalendarMenu(v);
                return;
            }
            case 22: {
                RadioFragment fragment = (RadioFragment) target;
                RadioFragment.Companion companion = RadioFragment.Companion;
                // A null item list shows nothing. Otherwise each item's listener is replaced with
                // a new callback that holds the popup and the fragment before the adapter is
                // built.
                ArrayList menuItems = fragment.getViewModel().items;
                if (menuItems != null) {
                    ThemedPopupWindow popup = ThemedPopupWindow.create(v.getContext());
                    Iterator iterator = menuItems.iterator();
                    while (iterator.hasNext()) {
                        ((MenuItem) iterator.next()).listener = new MultiTaskCallback(popup, fragment, 9);
                    }
                    MenuAdapter listAdapter = new MenuAdapter(v.getContext(), menuItems);
                    listAdapter.itemLayoutRes = R.layout.menu_list_item_light_noicon;
                    listAdapter.headerLayoutRes = R.layout.menu_list_item_header_light;
                    // The anchor is the radio_toolbar_toc view found inside the clicked view; if v
                    // has no such child, findViewById returns null.
                    popup.setAnchorView(v.findViewById(R.id.radio_toolbar_toc));
                    popup.setAdapter(listAdapter);
                    popup.show();
                }
                return;
            }
            case 23: {
                ArticleDetailsView detailsView = (ArticleDetailsView) target;
                TranslationBadgeView translationBadge = detailsView.translationBadge;
                // When the translation feature flag is off the click does nothing. The source
                // language pairs the article's language code with its display name, which Locale
                // renders in the device's default locale.
                if (detailsView.config.featureFlags.translateEnabled) {
                    ContextThemeWrapper context = new ContextThemeWrapper(detailsView.getContext(), R.style.Theme_Pressreader);
                    TranslatedPopup popup = new TranslatedPopup(context);
                    TranslationLanguages.Language source = new TranslationLanguages.Language(detailsView.article.language,
                            new Locale(detailsView.article.language).getDisplayName(), null);
                    // The popup is marked automatic when the badge is in auto-translation mode or
                    // the view is reading from the TextView source.
                    boolean autoTranslated = translationBadge.getMode() == TranslationBadgeView.TranslationBadgeMode.AUTO_TRANSLATION
                            || detailsView.mode == ReadingSource.TextView;
                    popup.bindTranslation(source, detailsView.translatedLanguage, ViewType.ARTICLE_DETAILS,
                            AnalyticsTracker.DownloadOrigin.DOWNLOADED_ARTICLE, autoTranslated,
                            new ArticleDetailsActionListener(detailsView));
                    popup.showNear(translationBadge);
                }
                return;
            }
            case 24: {
                CommentsThreadView commentsThreadView = (CommentsThreadView) target;
                // The back action is run here only when confirmDiscardChanges returns false; that
                // method is also given the same action.
                if (!commentsThreadView.confirmDiscardChanges(commentsThreadView.backAction)) {
                    commentsThreadView.backAction.run();
                }
                return;
            }
            case 25: {
                CopyArticleView copyArticleView = (CopyArticleView) target;
                // The content text must be a Spannable for this cast. All of it is selected before
                // the simulated long click, so that click acts on the whole text.
                Selection.selectAll((Spannable) copyArticleView.contentView.getText());
                copyArticleView.contentView.performLongClick();
                return;
            }
            case 26: {
                NewspaperViewHolder newspaperViewHolder = (NewspaperViewHolder) target;
                // The new state inverts the newspaper model's favourite flag, not the holder's own
                // isFavorite. updateFavoriteState shows it right away, without waiting for the
                // background request.
                newspaperViewHolder.isFavorite = !newspaperViewHolder.newspaper.favorite;
                CompositeDisposable disposables = newspaperViewHolder.disposables;
                Completable request = new FavoritesUpdater(4)
                        .setFavorite(newspaperViewHolder.service, newspaperViewHolder.newspaper.cid, newspaperViewHolder.isFavorite)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                RunnableDispatcher action = new RunnableDispatcher(newspaperViewHolder, 10);
                // On completion the observer runs the holder's dispatcher action, and an error
                // goes to RxJava's global error handler. Adding it to the holder's disposables
                // lets clearing them cancel a pending update.
                CallbackCompletableObserver observer = new CallbackCompletableObserver(action);
                request.subscribe(observer);
                disposables.add(observer);
                newspaperViewHolder.updateFavoriteState();
                return;
            }
            case 27:
                ((TalveRexBlock.TalveRexListener) target).onBookmark(v);
                return;
            case 28: {
                CommentThreadAdapter adapter = ((CommentThreadAdapter.HeaderHolder) target).outer;
                // An article vote already at 1 suppresses the message; otherwise message 100000
                // with argument 1 goes to the adapter's handler.
                if (adapter.thread.currentArticleVote != 1) {
                    Handler handler = adapter.handler;
                    handler.sendMessage(handler.obtainMessage(100000, 1, 0));
                }
                return;
            }
            default: {
                SearchView searchView = (SearchView) target;
                int flag = SearchView.NO_FLAGS;
                searchView.setQuery("", true);
                // With a static hint the keyboard is hidden. Otherwise the edit field takes focus
                // and the soft keyboard is requested for it with no flags; "input_method" is the
                // value of Context.INPUT_METHOD_SERVICE.
                if (searchView.hasStaticHint) {
                    searchView.hideKeyboard();
                } else {
                    searchView.searchEdit.requestFocus();
                    ((InputMethodManager) searchView.getContext().getSystemService("input_method")).showSoftInput(searchView.searchEdit, 0);
                }
                return;
            }
        }
    }
}
