/*
 * Packs many one-shot RxJava Actions into one class. The kind given to the constructor picks a
 * branch in run(), and target is the object that branch casts and acts on. The caller must pair
 * each kind with a target of the matching runtime type, or the cast throws ClassCastException. No
 * state is shared between branches; each works only on its own target and on app-wide singletons
 * such as the event bus and PressReaderApp services.
 */
package accounts;

import app.analytics.SwitchConsumer;
import app.api.ImageUrls;
import app.di3.PressReaderApp;
import io.reactivex.schedulers.Schedulers;
import catalog.issues.BundleViewModel;
import app.catalog.CatalogFilters;
import app.catalog.Newspaper;
import app.collections3.ServerCollectionLoader;
import com.appboy.ui.inappmessage.InteractionDispatcher;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.Main;
import io.reactivex.functions.Action;
import io.reactivex.disposables.CompositeDisposable;
import app.download2.Issue;
import app.event.AccountSettingChangedEvent;
import bus.EventBus;
import app.feed3.FeedLoadState;
import app.fragments2.MoreFragment;
import kotlin.jvm.functions.Function1;
import app.article.view.GiftViewHolder;
import search2.ClearHistoryItem;
import articles.events.HomeFeedListener;
import app.hub.HubViewModel;
import java.util.Iterator;
import java.util.Objects;
import logging.Logger;
import app.talverex.ItemMapper;
import app.catalog.ui2.CatalogAction;
import app.catalog.ui2.IssueOrderViewModel;
import app.catalog.ui2.NewspapersConsumer;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.filter2.SearchViewModel;
import io.reactivex.Single;
import app.params.SplashResultHandler;
import app.params.SplashViewModel;

public final class ServiceActionRunnable implements Action {
    /**
     * Branch selector read by run(); kinds 0 to 5 and 7 to 11 have their own case, and every other
     * value falls to the default IssueOrderViewModel branch.
     */
    public final int kind;
    /**
     * Receiver of the chosen branch, held as Object; its runtime class must match what that branch
     * casts to.
     */
    public final Object target;

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                int defaultMode1 = AccountDetailsFragment.defaultMode;
                AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) this.target;
                // A null fragment throws NullPointerException here, before its service is read for
                // the AccountSettingChangedEvent posted on the shared EventBus.
                Objects.requireNonNull(accountDetailsFragment);
                EventBus.INSTANCE.post(new AccountSettingChangedEvent(accountDetailsFragment.service));
                return;
            case 1:
                Issue issue = (Issue) this.target;
                // Unlike the other branches, a null issue is accepted and does nothing.
                if (issue != null) {
                    issue.articles.release();
                    return;
                }
                return;
            case 2:
                int zeroCode = Main.ZERO_CODE;
                Main main = (Main) this.target;
                Intrinsics.checkNotNullParameter(main, "this$0");
                // A finishing activity skips the authorization check, so no splash result is
                // requested for a screen that is closing.
                if (!main.isFinishing()) {
                    SplashViewModel splashViewModel = main.viewModel;
                    if (splashViewModel != null) {
                        splashViewModel.checkAuthorizationStatus(new SplashResultHandler(splashViewModel));
                        return;
                    } else {
                        // viewModel is a late-initialized property; when it is unset this throws
                        // UninitializedPropertyAccessException naming it, so the following throw
                        // null is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    return;
                }
            case 3:
                int defaultValue = MoreFragment.DEFAULT_VALUE;
                Service service = (Service) this.target;
                try {
                    // The second argument is the inverse of service.active; for example, an active
                    // service passes false.
                    PressReaderApp.getInstance().getNetworkInfo().deauthorize(service, !service.active);
                    // If deauthorizing leaves the router with no default service, the network info
                    // is asked for its default service.
                    if (PressReaderApp.getInstance().getRouter().getDefaultService() == null) {
                        PressReaderApp.getInstance().getNetworkInfo().getDefaultService();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Logger.INSTANCE.error(e);
                    return;
                }
            case 4:
                HubViewModel hubViewModel = (HubViewModel) this.target;
                Intrinsics.checkNotNullParameter(hubViewModel, "this$0");
                hubViewModel.state = HubViewModel.ScreenState.None;
                // clear() disposes every subscription held by the hub but keeps the container
                // usable for new ones.
                hubViewModel.disposables.clear();
                return;
            case 5:
                BundleViewModel bundleViewModel = (BundleViewModel) this.target;
                Intrinsics.checkNotNullParameter(bundleViewModel, "this$0");
                Service selectedService = PressReaderApp.getInstance().getRouter().getDefaultService();
                if (selectedService != null) {
                    // blockingGet waits on the calling thread until the thumbnail URLs arrive and
                    // then stores them in statusMessage; with no default service nothing is set.
                    bundleViewModel.statusMessage.setValue(ImageUrls.getThumbnailUrls(selectedService).blockingGet());
                    return;
                }
                return;
            case 7:
                Function1 function1 = (Function1) this.target;
                Intrinsics.checkNotNullParameter(function1, "$completion");
                // Reports completion to the Kotlin callback with true.
                function1.invoke(Boolean.TRUE);
                return;
            case 8:
                SearchViewModel searchViewModel = (SearchViewModel) this.target;
                Intrinsics.checkNotNullParameter(searchViewModel, "this$0");
                // Re-runs the search with the query already stored in the view model.
                searchViewModel.runSearch(searchViewModel.query);
                return;
            case 9:
                GiftViewHolder holder = (GiftViewHolder) this.target;
                holder.gift.claimed = true;
                if (holder.gift.newspaper != null) {
                    // When the gift has a newspaper, the catalog is searched by its name and the
                    // result is delivered on the Android main thread to an ItemMapper bound to
                    // this holder. The subscription is kept in holder.disposables.
                    holder.disposables.add(PressReaderApp.getInstance().getCatalog().observeFind(holder.gift.newspaper.name).observeOn(AndroidSchedulers.mainThread()).subscribe(new ItemMapper(holder, 5)));
                }
                // 8 is View.GONE, which hides the open button; the title then switches to the
                // open-issue text and the progress indicator is dismissed.
                holder.openButton.setVisibility(8);
                holder.thumbnailTitle.setText(R.string.menu_issue_open);
                holder.dismissProgress();
                // The listener is notified only when both it and the gift's newspaper are
                // non-null.
                HomeFeedListener homeFeedListener = holder.listener;
                if (homeFeedListener != null) {
                    NewspaperInfo newspaperInfo = holder.gift.newspaper;
                    if (newspaperInfo != null) {
                        homeFeedListener.onNewspaperSelected(newspaperInfo);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                ServerCollectionLoader serverCollectionLoader = (ServerCollectionLoader) this.target;
                Objects.requireNonNull(serverCollectionLoader);
                // Loads article collections for the loader's service and root display name. The
                // success side effect goes to an InteractionDispatcher bound to the loader, and
                // the bare subscribe() only starts the request.
                serverCollectionLoader.cache.getArticleCollections(serverCollectionLoader.service, serverCollectionLoader.searchState.getRootDisplayName()).doOnSuccess(new InteractionDispatcher(serverCollectionLoader, 15)).subscribe();
                return;
            case 11:
                ClearHistoryItem clearHistoryItem = (ClearHistoryItem) this.target;
                // The drop-down is shown again only while the search input has focus and its popup
                // is already showing.
                if (clearHistoryItem.adapter.searchView.hasFocusedInput() && clearHistoryItem.adapter.searchView.searchEdit.isPopupShowing()) {
                    clearHistoryItem.adapter.searchView.searchEdit.showDropDown();
                    return;
                }
                return;
            default:
                IssueOrderViewModel issueOrderViewModel = (IssueOrderViewModel) this.target;
                Intrinsics.checkNotNullParameter(issueOrderViewModel, "this$0");
                FeedLoadState feedLoadState = issueOrderViewModel.orderModel;
                Newspaper newspaper = feedLoadState.mSelectedNewspaper;
                // Nothing happens unless the order model has a selected newspaper and its result
                // carries a service.
                if (newspaper != null) {
                    Service service2 = feedLoadState.mResult.service;
                    if (service2 != null) {
                        feedLoadState.isLoading = false;
                        // If the selected newspaper's serviceId already equals the filter
                        // service id, or it has no children, it stays selected; otherwise the
                        // first child whose serviceId matches replaces it, and if none matches
                        // the parent is kept.
                        if (!(newspaper.serviceId == service2.serviceId || newspaper.getChildren() == null)) {
                            Iterator<Newspaper> it = issueOrderViewModel.orderModel.mSelectedNewspaper.getChildren().iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                } else {
                                    Newspaper next = it.next();
                                    // For example, with a service id of 7 and a selected parent
                                    // whose children have service ids 3 and 7, the loop stops at
                                    // the second child and selects it.
                                    if (next.serviceId == service2.serviceId) {
                                        issueOrderViewModel.orderModel.mSelectedNewspaper = next;
                                        break;
                                    }
                                }
                            }
                        }
                        Newspaper newspaper2 = issueOrderViewModel.orderModel.mSelectedNewspaper;
                        // Throws if the selection is null, before any effect is emitted.
                        Intrinsics.checkNotNullExpressionValue(newspaper2, "orderModel.mSelectedNewspaper");
                        // Order of effects: first tracking of the chosen newspaper, then loading
                        // the subscription state with no argument, then the OnResume effect.
                        issueOrderViewModel.setEffect(new CatalogAction.TrackNewspaperOrder(newspaper2));
                        issueOrderViewModel.loadSubscriptionState(null);
                        issueOrderViewModel.setEffect(CatalogAction.OnResume.INSTANCE);
                        CompositeDisposable disposableBag = issueOrderViewModel.loadDisposable;
                        // An all-newspapers filter is scoped to the parent newspaper and, when one
                        // is present, to the model's own service. It fills countries and sorts by
                        // rate.
                        NewspaperFilter createAllFilter = CatalogFilters.createAllFilter();
                        FeedLoadState feedLoadState2 = issueOrderViewModel.orderModel;
                        createAllFilter.parentItem = feedLoadState2.mParentNewspaper;
                        Service service3 = feedLoadState2.service;
                        if (service3 != null) {
                            createAllFilter.setService(service3);
                        }
                        createAllFilter.fillCountries = true;
                        createAllFilter.setSortType(NewspaperFilter.SortType.Rate);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * The argument order is target first, then kind.
     */
    public ServiceActionRunnable(Object target2, int i) {
        this.kind = i;
        this.target = target2;
    }
}
