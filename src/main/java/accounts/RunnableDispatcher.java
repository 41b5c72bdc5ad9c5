/*
 * Defers twelve kinds of side-effect work behind a single RxJava Action, in the same
 * target-plus-kind dispatch style as the observer. run switches on the kind and casts the stored
 * target to the type that branch expects. The target may be a fragment, presenter, view model,
 * view holder or even a plain article id string. Kinds 0 to 9 have their own branches, kind 4 does
 * nothing, and any other kind falls to the default, which updates a newspaper view holder's
 * favorite state.
 */
package accounts;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.api.PrHostResolver;
import app.api.ImageUrls;
import app.article.view.NewspaperViewHolder;
import bus.EventBus;
import app.catalog.CatalogCache;
import app.di3.PressReaderApp;
import app.event.AccountSettingChangedEvent;
import app.event.ArticleIdHolder;
import io.reactivex.functions.Action;
import app.hotspot.HotspotManager;
import app.hub.HubViewModel;
import logging.Logger;
import app.presenter.BasePresenter;
import search.SearchViewModel;
import kotlin.jvm.internal.Intrinsics;
import app.fragments2.MoreFragment;
import kotlin.collections.CollectionsKt;
import app.filter2.PublicationsHubViewModel;
import app.catalog2.PublicationsSearchViewModel;

/**
 * An Action that picks its work from kind and target. A kind paired with the wrong target type
 * fails with ClassCastException inside run.
 */
public final class RunnableDispatcher implements Action {
    public final int kind;
    public final Object target;

    /**
     * The argument order is target first, then kind.
     */
    public RunnableDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch does its work and breaks out of the switch. Only the error in kind 5 is caught
     * here; every other branch lets exceptions propagate to the Rx caller.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The account fragment's current service is announced on the event bus as an
                // account-setting change.
                AccountDetailsFragment accountFragment = (AccountDetailsFragment) this.target;
                int mode = AccountDetailsFragment.defaultMode;
                Objects.requireNonNull(accountFragment);
                Service service = accountFragment.service;
                EventBus.instance.post(new AccountSettingChangedEvent(service));
                break;
            case 1:
                BasePresenter presenter = (BasePresenter) this.target;
                // The view is refreshed before its loading ends, so the final state is shown first.
                presenter.view.refresh();
                presenter.view.hideLoading();
                break;
            // Kind 2 asks the hotspot manager to fetch its status.
            case 2:
                ((HotspotManager) this.target).fetchHotspotStatus();
                break;
            case 3:
                // For this kind the target is the article id string itself, which is wrapped and
                // posted on the event bus.
                String articleId = (String) this.target;
                EventBus.instance.post(new ArticleIdHolder(articleId));
                break;
            case 4:
                break;
            case 5:
                // Deauthorization passes the negation of the service's active flag. Any exception
                // is logged and swallowed, so the Action still completes normally.
                Service targetService = (Service) this.target;
                int defaultValue = MoreFragment.DEFAULT_VALUE;
                try {
                    PressReaderApp.getInstance().getNetworkInfo().deauthorize(targetService, !targetService.active);
                    if (PressReaderApp.getInstance().getRouter().getDefaultService() == null) {
                        PressReaderApp.getInstance().getNetworkInfo().getDefaultService();
                    }
                } catch (Exception e) {
                    Logger.instance.log(e);
                }
                break;
            case 6:
                // When there is no default service, the hub view model is left unchanged.
                HubViewModel hubViewModel = (HubViewModel) this.target;
                Intrinsics.checkNotNullParameter(hubViewModel, "this$0");
                Service service2 = PressReaderApp.getInstance().getRouter().getDefaultService();
                if (service2 != null) {
                    CatalogCache.getDefaultCatalog(service2);
                    // blockingGet waits for the thumbnail URL on whatever thread runs this Action.
                    String str = (String) ImageUrls.getThumbnailUrl(service2).blockingGet();
                    hubViewModel.selectedCid = str;
                    // The hub counts as single-title when the build forces single-title mode, or
                    // when the catalog holds exactly one distinct cid for this service.
                    hubViewModel.isSingleTitle = PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.singleTitleMode || PressReaderApp.getInstance().getCatalog().countDistinctCids(CollectionsKt.listOf(service2)) == 1;
                }
                break;
            case 7:
                SearchViewModel searchViewModel = (SearchViewModel) this.target;
                Intrinsics.checkNotNullParameter(searchViewModel, "this$0");
                // The search runs only for a non-empty filter keyword. A null or empty keyword
                // does nothing.
                String str2 = searchViewModel.buildFilter().filterKeyword;
                if (str2 != null && str2.length() != 0) {
                    searchViewModel.searchRepository.search(str2);
                }
                break;
            case 8:
                PublicationsHubViewModel refreshViewModel = (PublicationsHubViewModel) this.target;
                Intrinsics.checkNotNullParameter(refreshViewModel, "this$0");
                // postValue lets this Action run on a background thread while the refreshing flag
                // is still delivered on the main thread.
                refreshViewModel.isRefreshing.postValue(Boolean.FALSE);
                break;
            case 9:
                PublicationsSearchViewModel publicationsSearch = (PublicationsSearchViewModel) this.target;
                Intrinsics.checkNotNullParameter(publicationsSearch, "this$0");
                Service service3 = PressReaderApp.getInstance().getRouter().getDefaultService();
                if (service3 != null) {
                    String str3 = (String) ImageUrls.getThumbnailUrl(service3).blockingGet();
                    // A null thumbnail URL throws NullPointerException here, before the pending
                    // query is assigned.
                    Intrinsics.checkNotNullExpressionValue(str3, "getThumbnailUrl(service).blockingGet()");
                    publicationsSearch.pendingBooksQuery = str3;
                }
                break;
            default:
                // The default branch copies the holder's favorite flag into its newspaper and then
                // redraws the favorite state, in that order, so the redraw reads the updated
                // value.
                NewspaperViewHolder holder = (NewspaperViewHolder) this.target;
                holder.newspaper.favorite = holder.isFavorite;
                holder.updateFavoriteState();
                break;
        }
    }
}
