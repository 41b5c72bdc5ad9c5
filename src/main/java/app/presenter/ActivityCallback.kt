/*
 * Several stream and listener callbacks share one class. The interface method that is called sets
 * the contract, and kind picks the branch inside accept(t) and apply. Each branch casts viewModel
 * to the type it expects, so a kind paired with the wrong object fails with a ClassCastException;
 * an unknown kind throws IllegalStateException in accept and apply. The two-argument accept
 * forwards to MultiplexedCallback with the same fields. test and onPurchasesUpdated read viewModel
 * the same way for every kind.
 */
package app.presenter

import app.auth.DeviceAuthorizer
import app.auth.MultiplexedCallback
import app.billing.PurchaseCompletionTask
import app.billing.PurchaseManager
import app.books.DefaultBooksRepository
import app.books.ServiceSubjectRegistry
import app.catalog.Newspaper
import app.catalog3.SubscriptionBundleManager
import app.connection.Resource
import app.dialog.ServicePresenter
import app.download.ThumbnailStateTracker
import app.event.LibraryItemState
import app.event.ServicePair
import app.hotspot.HotspotManager
import app.issue2.Article
import app.ralraro.BookmarksFragment
import app.api.SearchApi
import app.settings2.ServiceWatcher
import app.subscription.ServiceListRepository
import app.vote.ArticleVote
import bus.EventBus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater
import com.evsanor.pressreader.android.oem.Main
import homefeed.FeedProvider
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import search.SearchViewModel
import search2.SearchAdapter2
import timber.log.Timber

/**
 * The callbacks that several classes hand to their streams and listeners; kind chooses the one,
 * viewModel is the object it acts on and extra the value it was made with.
 */
@Suppress("UNCHECKED_CAST")
class ActivityCallback(
    @JvmField val viewModel: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Consumer<Any?>, BiConsumer<Any?, Throwable?>, BiFunction<Any, Any, Any>, Predicate<Any>,
    PurchasesUpdatedListener, FeedProvider.FeedCallback {

    /**
     * Use this constructor for callbacks that need no extra value; extra is then null.
     */
    constructor(viewModel: Any?, kind: Int) : this(viewModel, null, kind)

    override fun accept(t: Any?) {
        when (kind) {
            // Kind 0 hides the loading state before it shows the error, so loading is not left on
            // screen behind the error.
            0 -> with(viewModel as BasePresenter) {
                view.hideLoading()
                showError(t as Throwable)
            }
            2 -> (viewModel as ServicePresenter).checkEligibility(false)
            6 -> DeviceAuthorizer.handleAuthError(viewModel as DeviceAuthorizer, t as Throwable)
            7 -> (viewModel as SubscriptionBundleManager).refreshIfNeeded()
            // Kind 8 expects a ServicePair and passes on only its added service.
            8 -> (viewModel as ServiceWatcher).onServiceAvailable((t as ServicePair).addedService)
            // Kind 9 schedules a reload only when the emitted Boolean is true; false does nothing.
            9 -> if (t as Boolean) (viewModel as HotspotManager).scheduleReload()
            10 -> EventBus.post(ArticleVote(viewModel as String, t as IntArray))
            11 -> with(viewModel as DefaultBooksRepository) {
                Timber.e(t as Throwable)
                // Keeps the previous data and stale flag and replaces only the error. A null
                // message becomes an empty string.
                pagedResultState = pagedResultState.error(t.message ?: "", true, pagedResultState.data, pagedResultState.stale)
            }
            12 -> (viewModel as ServiceSubjectRegistry).removeStaleSubjects()
            14 -> (viewModel as BookmarksFragment).adapter.reload(true)
            16 -> with(viewModel as Main) {
                navigationController.openArticleFragment(routerFragment, t as Article?)
            }
            // The emitted list becomes a successful Resource and replaces whatever was cached.
            20 -> (viewModel as ServiceListRepository).cachedServiceNames = Resource.Success(t as List<String>)
            27 -> with((viewModel as SearchViewModel).searchRepository) {
                // Reruns the search with the repository's current filter keyword.
                performSearch(currentFilter.filterKeyword)
            }
            else -> throw IllegalStateException("No function of kind $kind")
        }
    }

    // The publication's optional newspaper goes to the view model's own callback (it shows the
    // newspaper and loads its first page of issues).
    override fun accept(t1: Any?, t2: Throwable?) {
        // On error, only the failure is logged together with extra, and the view model's callback
        // is not called.
        if (t2 != null) {
            Timber.e(t2, "newspaper %s", extra)
            return
        }
        // Only the pair's first value is forwarded, with a null error.
        MultiplexedCallback(viewModel, extra, kind).accept((t1 as Pair<*, *>).first, null)
    }

    override fun apply(t1: Any, t2: Any): Any = when (kind) {
        // Kind 5 saves the issue dates from the second list as a side effect and returns the first
        // value unchanged.
        5 -> {
            (viewModel as CatalogUpdater).saveIssueDates(t2 as List<Newspaper>)
            t1
        }
        // Kind 14 changes and returns the SearchResult held in viewModel, not either argument.
        14 -> (viewModel as SearchAdapter2.SearchResult).also {
            val recommendations = t1 as List<*>
            // The first list is used unless it is empty. For example, first [] and second [a, b]
            // gives [a, b], while first [c] gives [c].
            it.value.recommendations = (if (recommendations.isEmpty()) t2 else recommendations) as List<SearchApi.Suggestion>?
        }
        else -> throw IllegalStateException("No function of kind $kind")
    }

    override fun test(t: Any): Boolean {
        val event = t as LibraryItemState
        // Passes only events whose item cid equals the tracked newspaper's cid.
        return event.item.cid == (viewModel as ThumbnailStateTracker).newspaper.cid
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val manager = viewModel as PurchaseManager
        // Purchases are completed only for an OK code with a non-null list. Each one goes to
        // PurchaseCompletionTask with true and runs at once on the calling thread.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                PurchaseCompletionTask(manager, purchase, true).run()
            }
        }
    }
}
