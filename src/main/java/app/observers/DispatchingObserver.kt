/*
 * Routes each LiveData change to one of ten handlers, chosen by the fixed kind and applied to
 * target after casting both target and value to the types that handler expects. The branches are
 * independent and share no state. They toggle progress and loading views, refresh the home hub
 * adapter, page or clear article search results, fill in publication details, and narrow
 * publication search results to stored issues. A target or value that does not match the kind
 * fails at its cast.
 */
package app.observers

import android.view.View

import androidx.lifecycle.Observer

import app.reading.fragments.BaseController
import app.api.ActionHandler
import app.bundles.BundlesPaymentOptionsFragment
import app.catalog.Newspaper
import app.catalog.ui.ArticleSearchDataSource
import app.catalog2.SearchViewModel
import app.connection.Resource
import app.di3.PressReaderApp
import app.display.AppUtils
import app.home.HomeFragment
import app.issue.IssueOpener
import app.issue.NewspaperOpenHelper
import app.publication.PublicationData
import app.publications.OemOnboardingFragment
import app.publications.ui.LocalStoreHubFragment
import app.publications.ui.PublicationDetailsFragment
import app.publications.ui.SearchFragment
import app.publications2.MastheadUtils
import app.publications2.SearchSuggestionsBinder
import app.reader.views.NavItem
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import app.state.ViewState
import util.BundleUtils

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.view.LoadingStatusView

/**
 * Observer that passes each change on to one of several handlers,
 * selected by [kind] and working on [target].
 */
class DispatchingObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        // Any kind outside 0 to 8, negatives included, falls to the else branch, which treats
        // target as a SearchViewModel.
        when (kind) {
            0 -> {
                target as BaseController
                value as Boolean?
                if (value == true) {
                    // Only an explicit true shows the dialog; false and null both hide it.
                    target.showProgressDialog(null)
                } else {
                    target.hideProgressDialog()
                }
            }
            1 -> {
                target as HomeFragment
                value as Resource<PublicationData>?
                target.swipeRefreshLayout?.isRefreshing = false
                if (value != null) {
                    target.loadingStatusView?.let { statusView ->
                        val data = value.data
                        // Data counts as empty only when it is present and the newspapers,
                        // issues and latest issues are all empty. Null data or null newspapers do
                        // not count as empty.
                        val isEmpty = data != null &&
                            data.newspapers?.isEmpty() == true &&
                            data.issues.isEmpty() &&
                            data.latestIssues.isEmpty()
                        // For example, Loading whose data has empty newspapers, issues and latest
                        // issues shows the plain spinner. Loading with null data goes to
                        // bindLoadingStatus instead.
                        if (value is Resource.Loading<*> && isEmpty) {
                            statusView.showLoading(null)
                        } else {
                            AppUtils.bindLoadingStatus(value, statusView, null)
                        }
                    }

                    val adapter = target.adapter
                    if (adapter != null) {
                        // Null data falls back to PublicationData.DEFAULT, so the adapter is reset
                        // rather than left showing old content.
                        val data = value.data ?: PublicationData.DEFAULT
                        // Equal data skips all copying and notification, so repeated emissions
                        // cause no redraw.
                        if (data != adapter.hubData) {
                            if (adapter.withHeader) {
                                adapter.hubData.copyFrom(data)
                                // With a header, only the single row at topSlotCount is refreshed.
                                // Without one, the item list is rebuilt from hubData and the whole
                                // list is redrawn.
                                adapter.notifyItemChanged(adapter.topSlotCount)
                            } else {
                                adapter.hubData.copyFrom(data)
                                adapter.items.clear()
                                adapter.addNewspaperItems()
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            2 -> {
                target as OemOnboardingFragment
                value as ViewState?
                if (value != null) {
                    target.updateFooter(value)
                }
            }
            3 -> {
                target as BundlesPaymentOptionsFragment
                value as Boolean?
                target.signInText?.visibility = if (value == true) View.INVISIBLE else View.VISIBLE
            }
            4 -> {
                target as SearchResultsArticlesAdapter
                if (value as Boolean? == true) {
                    target.viewModelRef.get()?.isEmptyState?.setValue(null)
                    // The size is read before clearing so notifyItemRangeRemoved gets the old
                    // count. Resetting offset makes the next page request start from zero.
                    val size = target.items.size
                    target.items.clear()
                    target.notifyItemRangeRemoved(0, size)
                    target.offset = 0
                }
            }
            5 -> {
                target as ArticleSearchDataSource
                val result = (value as Resource<ArticlesSearchResult>?)
                if (result is Resource.Success) {
                    val items = result.data.items ?: ArrayList()
                    // Only items past startOffset are new to this page. For example, 30 items with
                    // startOffset 20 emit 10 items. subList requires startOffset between 0 and
                    // items.size.
                    val pageItems = items.subList(result.data.startOffset, items.size)
                    if (pageItems.isEmpty()) {
                        // An empty page sets loaded and emits nothing, so callbackSubject is
                        // neither fed nor completed here.
                        target.loaded = true
                    } else {
                        target.callbackSubject?.onNext(pageItems)
                        target.callbackSubject?.onComplete()
                    }
                }
            }
            6 -> {
                target as PublicationDetailsFragment
                // The non-null cast means a null emission throws.
                val newspaper = value as Newspaper
                val metadata = target.viewModel
                val publication = metadata.title

                // Masthead priority is the view model title first, then an asynchronously loaded
                // masthead image, then the newspaper title as text.
                if (publication != null) {
                    target.mastheadText?.run {
                        MastheadUtils.setMastheadImage(this, "", publication)
                    }
                } else if (newspaper.masthead != null) {
                    val maxHeight = target.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                    val subscription = target.subscription
                    val image = MastheadInfo.MastheadImageLoader.loadImage(newspaper.masthead.whiteImageId, maxHeight)
                        .observeOn(AndroidSchedulers.mainThread())
                    // The loaded image goes to an ActionHandler with kind 7 on the main thread.
                    // The observer is added to target.subscription alongside the other
                    // subscriptions held there.
                    val observer = ConsumerSingleObserver(ActionHandler(target, newspaper, 7), Functions.ON_ERROR_MISSING)
                    image.subscribe(observer)
                    subscription.add(observer)
                } else {
                    target.mastheadText?.run {
                        MastheadUtils.setMastheadImage(this, "", newspaper.title)
                    }
                }

                // Page content is loaded whichever masthead path ran, and the image path does not
                // wait for its load to finish.
                target.webViewerLayout?.loadPageContent(NavItem.ORDER, newspaper, 0)

                // The download is opened only when forceDownload is explicitly true; null details
                // or a null flag skip it.
                if (metadata.publicationDetails?.forceDownload == true) {
                    val info = NewspaperInfo().also {
                        it.name = newspaper.cid
                        it.date = metadata.lastIssueDate
                        // The selected service name is preferred, falling back to the newspaper's
                        // serviceName when no service is selected.
                        it.issueKey = metadata.selectedService.value?.getName()
                            ?: newspaper.serviceName
                        it.status = newspaper.periodicity
                    }
                    val options = IssueOpener.OpenOptions(info)
                    options.isFromCache = true
                    NewspaperOpenHelper.openOrDownload(target.activityAsBase, options, null)
                }
            }
            7 -> {
                target as LocalStoreHubFragment
                target.view?.findViewById<LoadingStatusView>(R.id.hub_loading_status_view)?.run {
                    // The Boolean cast is non-null, so a null value throws. The whole step is
                    // skipped when the view is gone or lacks this id.
                    visibility = if (value as Boolean) View.VISIBLE else View.GONE
                }
            }
            8 -> {
                target as SearchFragment
                val searchView = target.view
                // The emitted value is ignored. Each change rebinds from the view model's current
                // publicationsResultState, and nothing happens until both the view and that state
                // exist.
                val result = target.viewModel.publicationsResultState.value

                if (searchView != null && result != null) {
                    AppUtils.bindLoadingStatus(
                        result,
                        searchView.findViewById<LoadingStatusView>(R.id.search_loading_status_view),
                        null
                    )
                    val items = result.data
                    if (items != null) {
                        val suggestionsView = target.binding.searchSuggestionsView
                        BundleUtils.afterLayout(
                            suggestionsView,
                            SearchSuggestionsBinder(
                                suggestionsView,
                                items
                            )
                        )
                    }
                }
            }
            else -> {
                target as SearchViewModel
                val result = value as Resource<PublicationsSearchResult>?
                if (result is Resource.Success<PublicationsSearchResult> &&
                    result.data.newspapers is Resource.Success
                ) {
                    // Keeps only newspapers whose cid matches a stored item. For example, results
                    // A, B, C with stored cid B leave just B. Null newspaper data becomes an empty
                    // list, and every other field is carried over unchanged.
                    val issues = PressReaderApp.getInstance().storage.items
                    val publications = result.data.newspapers
                    val newspapers = publications.data?.filter { newspaper ->
                        issues.any { it.cid == newspaper.cid }
                    } ?: emptyList()
                    val value = PublicationsSearchResult(
                        result.data.filter,
                        Resource.Success(newspapers, false),
                        result.data.countries,
                        result.data.categories,
                        result.data.languages,
                        result.data.regions,
                        result.data.customCategories
                    )
                    target.publicationsLiveData.setValue(Resource.Success(value, false))
                } else {
                    // Anything else, such as loading, error, null, or a success whose nested
                    // newspapers are not Success, is passed through unchanged.
                    target.publicationsLiveData.setValue(result)
                }
            }
        }
    }

}
