/*
 * Lets one object act as either an RxJava Consumer or an RxJava Function, with the kind number
 * given to the constructor choosing one branch of a large when in each method. accept carries out
 * side effects on target using the emitted value: it reacts to toolbar controls in the newspaper
 * view, builds and runs an issue's download queue, updates selections, and turns errors into UI
 * state. apply converts the emitted value and returns the result downstream: it parses JSON or XML
 * responses into models, pairs values, sorts lists and filters products. The same kind number
 * means unrelated handlers in accept and in apply, so each instance is built for one role. The
 * target and the emitted value must have the types that branch casts them to, or the callback
 * throws ClassCastException when it runs. Some branches pass new dispatchers, such as
 * TaskDispatcher or ServiceDispatcher, into the chains they build.
 */
package app.dispatch

import app.issue.access.IssueAccessStatus
import accounts.AccountsFragment
import android.widget.Toast
import app.library.BooksViewModel
import app.ralraro.BookmarksFragment
import app.issue.BookLicenseController as BookOpener
import bookreader.BookReaderController
import books.BookDetailsPresenter
import app.books.DefaultBooksRepository
import app.books.BookAccountManager
import app.catalog.CatalogFilters
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileTracker
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicenseMessage
import com.evsanor.pressreader.android.core.catalog.books.model.BooksLicenses
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.view.model.UserInfo
import comments.CommentsViewModel
import app.connection.NetworkUtils
import app.connection.Resource
import app.display.AppUtils
import download.PublicationDownloadViewModel
import ep.odyssey.PdfDocument
import events.FavoritesChangedEvent
import app.event.ViewControl
import events.PermissionsEvent
import favorites.FavoritesViewModel
import app.catalog3.SubscriptionBundleManager
import feedback.FeedbackContract
import home.HomePresenter
import app.feed2.ArticleItem
import app.feed2.LoadingItem
import app.feed2.PaddingItem
import app.feed2.PublicationItem
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import app.api.MoshiFactory
import app.download2.IssueDownloader
import app.books2.BookTokenProvider as LicensesRepository
import app.books3.LicensedBook as LicenseResponse
import search2.SearchAdapter2
import app.download2.Issue
import nativeflow.ArticlesBatchLoader
import homefeed.SearchSource
import homefeed.BookmarksFeedProvider
import nativeflow.NativeFlowDataProvider
import news.NewsFragment
import app.vote.PageCollectionFilter
import onboarding.OnboardingFragment
import pages.IssuePageProvider
import app.article.parser.ArticleParser
import popup.PageSliderPopup
import app.presenter.BasePresenter
import app.profile.model.Profile
import login.PianoSignInFragment
import app.purchase.IssuesRepository as IssueAccessService
import collections.CollectionsViewModel
import app.api.ImageUrls
import repository.LoadResult
import app.quasalio.DqError as Error
import app.quasalio.DqResponse as Response
import app.quasalio.DqSuccess as Success
import util.BundleUtils
import app.authorization.ui.SocialOption
import app.authorization.ui.ProviderStore
import selection.SelectionEvent
import sync.ServiceDispatcher
import app.reading.article.TextStyler
import app.callbacks.SessionActivity
import app.callbacks.PageSliderListener
import app.subscription.ServiceListRepository
import verification.VerificationEvent
import verification.VerificationViewModel
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleFromCallable
import kotlin.Pair
import androidx.appcompat.view.ContextThemeWrapper
import io.reactivex.internal.observers.BiConsumerSingleObserver
import timber.log.Timber

/**
 * Routes Rx callbacks to the handler selected by [kind]; [target] is the object the handler works on.
 */
class EventDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : Function<Any?, Any?>, Consumer<Any?> {

    /**
     * Runs the side effect chosen by kind on target, casting t to whatever type that branch's
     * source emits. Kinds without a branch of their own here, such as 3, 7 and 21, reach the final
     * else and treat target as a ServiceListRepository.
     */
    override fun accept(t: Any?) {
        when (kind) {
            // The isFinishing check means a later emission after the activity has begun finishing
            // does nothing.
            0 -> with(target as SessionActivity) { if (!isFinishing) { finish() } }
            // Handles one toolbar control event from the newspaper view: each control type maps to
            // one action, and any other type does nothing.
            1 -> with(target as NewspaperView) {
                val event = t as ViewControl
                // The finally block resyncs the toolbars and the navigation panel after every
                // control, even one whose action threw.
                try {
                    when (event.control) {
                        ViewControl.ControlType.Title -> {
                            setControlsVisible(true)
                            if (!flowRouter.hasFragments()) {
                                // The drawer opens only when no fragment is stacked over the
                                // pages, and the side it opens from depends on isRightToLeft.
                                drawerLayout.openDrawer(if (!isRightToLeft) 3 else 5)
                            }
                        }
                        ViewControl.ControlType.PageSlider -> {
                            val anchor = event.view
                            // The popup is themed through a ContextThemeWrapper over the anchor's
                            // context, and its listener wraps this view so that slider moves come
                            // back here.
                            val popup = PageSliderPopup(ContextThemeWrapper(anchor.context, R.style.Theme_Pressreader), PageSliderListener(this))
                            if (AppUtils.isTablet()) {
                                // Only tablets get the dropdown animation; phones keep the popup's
                                // default animation.
                                popup.animationStyle = R.style.DropdownPopupAnimation
                            }
                            popup.showAsDropDown(anchor)
                            // The page provider is built from the current issue and attached after
                            // the popup has been shown.
                            popup.setPageProvider(IssuePageProvider(currentIssue))
                        }
                        ViewControl.ControlType.SetCurrentPage -> {
                            // The page comes from the flow view model's imageLoader, and when it
                            // is null the current page is left as it is.
                            val page = flowRouter.flowViewModel.imageLoader
                            if (page != null) {
                                renderView.setCurrentPage(page.fallbackPublication)
                            }
                        }
                        ViewControl.ControlType.PageMode -> {
                            // Toggles the page mode. In double page mode the issue's forced double
                            // mode is cleared, phones also store single page mode, and the view
                            // switches to single page. Otherwise the reverse preferences are
                            // written and the view switches to double page.
                            if (isDoublePageView) {
                                if (isDoublePageView) {
                                    currentIssue?.let {
                                        appPreferences.setForceDoublePageMode(it.cid, false)
                                        if (!AppUtils.isTablet()) {
                                            // Only phones write the per-issue single page
                                            // preference; tablets store only the forced double
                                            // page flag.
                                            appPreferences.setSinglePageMode(currentIssue.cid, true)
                                        }
                                    }
                                    switchToSinglePage()
                                }
                            } else if (!isDoublePageView) {
                                currentIssue?.let {
                                    appPreferences.setForceDoublePageMode(it.cid, true)
                                    if (!AppUtils.isTablet()) {
                                        appPreferences.setSinglePageMode(currentIssue.cid, false)
                                    }
                                }
                                switchToDoublePage()
                            }
                        }
                        ViewControl.ControlType.PageView -> {
                            // Going back to the page view pops the top fragment when one is
                            // stacked; with none stacked, nothing is popped.
                            if (flowRouter?.hasFragments() == true) {
                                flowRouter.popFragment()
                            }

                            if (!AppUtils.isTablet()) {
                                // The progress bar is updated only on phones, both here and after
                                // opening the text view.
                                updateProgressBar()
                            }
                        }
                        ViewControl.ControlType.TextView -> {
                            openArticle(null)

                            if (!AppUtils.isTablet()) {
                                updateProgressBar()
                            }
                        }
                        ViewControl.ControlType.Radio -> updateHighlightIcons()
                        ViewControl.ControlType.Favorites -> toggleFavorite()
                        ViewControl.ControlType.FontIncrease -> {
                            // Font scale changes apply only while a fragment is stacked; otherwise
                            // the increase and decrease controls are ignored.
                            if (flowRouter?.hasFragments() == true) {
                                TextStyler.instance.increaseScale()
                            }
                        }
                        ViewControl.ControlType.FontDecrease -> {
                            if (flowRouter?.hasFragments() == true) {
                                TextStyler.instance.decreaseScale()
                            }
                        }
                        ViewControl.ControlType.More -> {
                            // The three flags choose what the action menu offers: More passes all
                            // three as true, Share passes only the second, and Bookmarks passes
                            // only the third.
                            showActionMenu(event.view, true, true, true)
                        }
                        ViewControl.ControlType.Share -> {
                            showActionMenu(event.view, false, true, false)
                        }
                        ViewControl.ControlType.Bookmarks -> {
                            showActionMenu(event.view, false, false, true)
                        }
                        else -> {}
                    }
                } catch (t: Throwable) {
                    Timber.e(t)
                    // Any failure is logged and then recorded as a new Throwable that carries the
                    // control type, the original message, and the issue's title and date, so the
                    // report shows which action failed.
                    crashReporter.recordException(Throwable("NewspaperView.onPageViewEvent failed with action ${event.control} ${t.message} newspaper=${currentIssue.title} ${currentIssue.issueDate}"))
                } finally {
                    updateToolbars()
                    syncNavigationPanel()
                }
            }
            2 -> with(target as ProviderStore) {
                // Posts an OnServiceChanged effect with no service.
                setEffect(SocialOption.OnServiceChanged(null))
            }
            4 -> with(target as AccountsFragment) {
                // This branch receives an error: it logs it and shows a fixed toast instead of the
                // error's own text.
                val throwable = t as Throwable
                Timber.e(throwable)
                Toast.makeText(context, R.string.last_account_for_signin, Toast.LENGTH_SHORT)
                        .show()
            }
            5 -> with(target as BasePresenter) {
                val userInfo = t as UserInfo

                // The user is stored before refresh runs so the view reads the new value, and then
                // the view is handed a new UserInfo built from it.
                this.userInfo = userInfo
                view.refresh()
                view.onUserLoaded(UserInfo(userInfo))
            }
            6 -> with(target as FeedbackContract.View) {
                val throwable = t as Throwable
                Timber.e(throwable)
                // Logs the error and then shows its message, which can be null.
                showError(throwable.message)
            }
            8 -> with(target as CommentsViewModel) {
                reload()
            }
            // Logs the throwable at debug level through the Timber target.
            9 -> (target as Timber.Forest).d(t as Throwable)
            10 -> with(target as app.issue2.Issue) {
                val appAnalyticsManagerContainer = t as ProfileTracker

                // Tracks an "issue.download" event with this issue as the subject and no extra
                // data.
                appAnalyticsManagerContainer.trackEvent("issue.download", this, null)
            }
            11 -> with(target as HomePresenter) {
                val result = t as LoadResult

                // A cached result only refreshes the list and keeps the scroll position.
                if (result.fromCache) {
                    // Results that do not come from the cache are ignored by this branch.
                    isNeedBackToTop = false
                    refresh()
                }
            }
            12 -> with(target as SubscriptionBundleManager) {
                refresh()
            }
            // Passes the connectivity boolean straight to the download service.
            13 -> (target as DownloadService).onConnectivityChanged(t as Boolean)
            14 -> (target as Timber.Tree).d(t as Throwable)
            // The downloader's start, once its activation has answered (true when it succeeded).
            // The bit tests below read the issue's flags: a part whose bit is already set is
            // removed instead of queued, so a finished part is not downloaded again.
            15 -> with(target as IssueDownloader) {
                val activated = t as Boolean

                if (activated) {
                    // The widget image and the cover are fetched only while the thumbnail bit is clear.
                    if (getIssueFlags() and 0x4 == 0) {
                        fetchWidgetImage()
                        fetchCover()
                    }
                    // The part queue is built only when the issue is not locked and is either
                    // loading or not allowed to download according to NetworkUtils. Otherwise only
                    // the widget image and cover step above runs.
                    if (!issue.isLocked && (issue.isLoading || !NetworkUtils.isDownloadAllowed())) {
                        // The whole pass holds the lock on listeners, so the adds, removes and the
                        // final run of tasks cannot interleave with other code that locks the same
                        // list.
                        synchronized(listeners) {
                            if (getIssueFlags() and 0x8 == 0 && issue.enableSmart) {
                                // With no layout address, the layout counts as done at once: an
                                // empty layout file is written and its bit is stored. Otherwise the
                                // task is queued and the bit stays clear until the task itself
                                // finishes.
                                if (documentTask.urls.isEmpty()) {
                                    // The layout task is removed before the file is written, so it
                                    // cannot run in the loop at the end of the pass.
                                    removeTask(documentTask)

                                    val flagFile = issue.getLayoutFile()

                                    // The layout file is written only once. Its content is a zip
                                    // holding one empty "LOG" entry. An IOException is reported
                                    // and the state bit is still set afterwards, so a failed write
                                    // does not block the rest of the pass.
                                    if (!flagFile.exists()) {
                                        var fileOutputStream: FileOutputStream? = null
                                        var zipOutputStream: ZipOutputStream? = null
                                        try {
                                            // Opening the stream creates flagFile, and the exists
                                            // check above keeps an existing file from being
                                            // truncated.
                                            fileOutputStream = FileOutputStream(flagFile)
                                            zipOutputStream = ZipOutputStream(fileOutputStream)

                                            val zipEntry = ZipEntry("LOG")
                                            zipOutputStream.putNextEntry(zipEntry)
                                            zipOutputStream.closeEntry()
                                            zipOutputStream.flush()
                                            zipOutputStream.close()
                                        } catch (e: IOException) {

                                            Timber.e(e)
                                        }

                                    }

                                    val issueControlState = issue.flags
                                    // OR-ing 0x8 into the current flags sets that one bit and
                                    // keeps the others, so flags of 0x4 become 0xC. updateFlags is
                                    // then called once the new value is in place.
                                    issueControlState.set(getIssueFlags() or 0x8)
                                    issue.updateFlags()
                                } else {
                                    // The contains check keeps each task in listeners at most
                                    // once, even when activation emits more than once.
                                    if (!listeners.contains(documentTask)) {
                                        listeners.add(documentTask)
                                    }
                                }
                            } else {
                                removeTask(documentTask)

                                // This branch runs when the layout is already done or the issue
                                // has no smart content. It records the finished-layout bit and
                                // then reports the issue's progress again.
                                issue.flags.set(getIssueFlags() or 0x400)
                                issue.updateFlags()
                                issue.updateProgress(progressPercent(), true)
                            }

                            // The annotation part follows the same rule as the part above with bit
                            // 0x200. An empty address list sets the bit at once, addresses queue
                            // the task, and a set bit or missing smart content drops the task.
                            if (getIssueFlags() and 0x200 == 0 && issue.enableSmart) {
                                if (annotationTask.urls.isEmpty()) {
                                    removeTask(annotationTask)

                                    val issueControlState = issue.flags
                                    issueControlState.set(getIssueFlags() or 0x200)
                                    issue.updateFlags()
                                } else {
                                    if (!listeners.contains(annotationTask)) {
                                        listeners.add(annotationTask)
                                    }
                                }
                            } else {
                                removeTask(annotationTask)
                            }

                            // Unlike the first two parts, these queue a task only when there are
                            // addresses to fetch. An empty address list removes the task without
                            // setting any state bit.
                            if (getIssueFlags() and 0x800 == 0 && !pagesTask.urls.isEmpty()) {
                                if (!listeners.contains(pagesTask)) {
                                    listeners.add(pagesTask)
                                }
                            } else {
                                removeTask(pagesTask)
                            }

                            // The thumbnail task uses bit 0x10, which is separate from the 0x4 bit
                            // checked before the cover fetch.
                            if (getIssueFlags() and 0x10 == 0 && !thumbnailItem.urls.isEmpty()) {
                                if (!listeners.contains(thumbnailItem)) {
                                    listeners.add(thumbnailItem)
                                }
                            } else {
                                removeTask(thumbnailItem)
                            }


                            // PDF support picks which part is fetched, PDF or zooms; the other
                            // is neither queued nor completed in this pass.
                            if (PdfDocument.isPDFSupported()) {
                                // With PDF support, only bit 0x80 and the metadata task are
                                // checked. The layout task and its 0x20 bit are left untouched in
                                // this pass.
                                if (getIssueFlags() and 0x80 == 0 && !metadataTask.urls.isEmpty()) {
                                    if (!listeners.contains(metadataTask)) {
                                        listeners.add(metadataTask)
                                    }
                                } else {
                                    removeTask(metadataTask)
                                }
                            } else {
                                if (getIssueFlags() and 0x20 == 0 && !layoutTask.urls.isEmpty()) {
                                    if (!listeners.contains(layoutTask)) {
                                        listeners.add(layoutTask)
                                    }
                                } else {
                                    removeTask(layoutTask)
                                }
                            }


                            // Every task in listeners is executed, including tasks queued by
                            // earlier passes that are still in the list.
                            for (task in listeners) {
                                task.execute()
                            }
                        }
                    }
                }

            }
            16 -> with(target as BookAccountManager) {
                // Fetches the client config and hands its single result or error to a
                // TaskDispatcher of kind 7 that is bound to this manager.
                ImageUrls.getClientConfig().subscribe(BiConsumerSingleObserver<Any?>(TaskDispatcher(this, 7)))
            }
            17 -> with(target as BookDetailsPresenter) {
                val eventWithArgs = t as FavoritesChangedEvent
                // The presenter is cleared before it is updated with the event's item.
                clear()
                update(eventWithArgs.item)
            }
            18 -> with(target as BookmarksFragment) {
                val event = t as PageCollectionFilter
                // The list scrolls to the top first, and then the shown items are searched for the
                // entry whose id matches the filter's page set.
                recyclerView?.scrollToPosition(0)
                val id = event.pageSet.id
                val dataProvider = adapter.dataSource
                // Look for the bookmarked entry among the items already shown
                var found = true
                var index = 0
                while (true) {
                    if (index >= dataProvider.items.size) {
                        found = false
                        break
                    }
                    val item = dataProvider.items[index]
                    // An entry matches when it is an ArticleItem whose article id equals the page
                    // set id, or a PublicationItem whose bookmarkId does. For an id "a1", an
                    // article with id "a1" matches.
                    if (item is ArticleItem && id == item.article.getArticleId()
                            || item is PublicationItem && item.config.bookmarkId == id) {
                        break
                    }
                    index++
                }
                if (found) {
                    val provider = adapter.dataSource
                    // A found entry is removed only when the current collection no longer holds
                    // the bookmark, as containsBookmark decides. The data source must be a
                    // BookmarksFeedProvider for this cast to work.
                    if (!containsBookmark((provider as BookmarksFeedProvider).collection, event.collectionIds)) {
                        adapter.removeItem(event.pageSet.id)
                    }
                    // The empty state is refreshed after a possible removal. When no entry is
                    // found, only the loading flag is cleared.
                    updateEmptyState()
                } else {
                    adapter.isLoading = false
                }
            }
            19 -> with(target as VerificationViewModel) {
                // The emitted string is wrapped in a TokenReceived event for the view model.
                val token = t as String

                sendEvent(VerificationEvent.TokenReceived(token))
            }
            20 -> with(target as BookReaderController) {
                try {
                    // Reload errors are logged and caught here, so they do not propagate out of
                    // this consumer.
                    reload()
                } catch (t: Throwable) {
                    Timber.e(t)
                }
            }
            22 -> with(target as BooksViewModel) {
                val isBookmarkState = t as SelectionEvent

                if (isBookmarkState.selected) {
                    // The set is changed first and then published as a whole, so subscribers
                    // always receive the full set of selected books.
                    selectedBooks.add(isBookmarkState.id)
                } else {
                    selectedBooks.remove(isBookmarkState.id)
                }

                // The same selectedBooks instance is emitted each time, so any subscriber that
                // keeps it also sees later changes to it.
                openBooks.onNext(selectedBooks as Set<Issue>)
            }
            23 -> with(target as FavoritesViewModel) {
                // Favorites are reloaded only while the view model is active; emissions at other
                // times are dropped.
                if (isActive()) {
                    reload()
                }
            }
            24 -> with(target as PianoSignInFragment) {
                // Dismisses the sign-in progress dialog once the awaited step has emitted.
                progressDialog.dismiss()
            }
            25 -> with(target as PublicationDownloadViewModel) {
                val throwable = t as Throwable
                // The error becomes an error resource tied to the publication and is posted to the
                // download live data.
                publicationDownloadLiveData.setValue(BundleUtils.toErrorResource(throwable, publication))
            }
            26 -> with(target as CollectionsViewModel) {
                val throwable = t as Throwable
                // The error becomes an error resource built with the resources manager and is
                // posted as the newspaper state.
                newspaperState.setValue(BundleUtils.toErrorResource(throwable, resourcesManager))
            }
            27 -> with(target as NewsFragment) {
                val event = t as PermissionsEvent

                // When the fragment is not added, the event is not handled but recorded through
                // shouldUpdateNews for later.
                if (!isAdded) {
                    shouldUpdateNews = true
                } else {
                    onPermissionsEvent(event.payload)
                }
            }
            28 -> with(target as OnboardingFragment) {
                val checkPermissionsEvent = t as PermissionsEvent

                // Unlike the news screen, onboarding handles the payload at once, with no check
                // that the fragment is added.
                onPermissionsEvent(checkPermissionsEvent.payload)
            }
            else -> with(target as ServiceListRepository) {
                // Marks the cached service names as loading. Every kind not matched above lands
                // here.
                cachedServiceNames = Resource.Loading()
            }
        }
    }

    /**
     * Maps t to the value that the chain passes downstream. Kind numbers here are independent of
     * those in accept.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any? {
        when (kind) {
            0 -> return with(target as KymAnalyticsConfigRepository) {
                val config = t as KymAnalyticsConfig
                
                // Stores the config as JSON under "config". SharedPreferences.apply writes in the
                // background, while the in-memory cache and the reading threshold are updated
                // right away.
                val editor = preferences.edit()
                editor.putString("config", configAdapter.toJson(config))
                editor.apply()
                
                cachedConfig = config
                
                // The config's read threshold becomes the pageview impression threshold in the
                // reading settings, and the same config object is returned.
                configSource.readingSettings.pageviewImpressionThreshold = config.readTrackThreshold
                
                config
            }
            1 -> return with(target as Service) {
                val blocks = t as List<Any?>
                // Each block is mapped through a ServiceDispatcher of kind 0 and the results are
                // merged with flatMap. Ignoring their elements yields a Completable that completes
                // when all inner sources complete, or fails on the first error.
                io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable<Any?>(Observable.fromIterable(blocks).flatMap(ServiceDispatcher(this, 0)))
            }
            2 -> return with(target as Issue) { 
                // Returns t unchanged after notifying the issue observer, if one is set.
                t.also {
                    issueObserver?.onChanged()
                }
            }
            3 -> return with(target as Profile) {
                val collections = t as JsonElement
                // Pairs the profile id with the received JSON so that later steps know which
                // profile it belongs to.
                Pair(profileId, collections)
            }
            4 -> return with(target as IssueAccessService) {
                val dqResponse = t as Response

                val result = dqResponse.response
                // A non-success response rethrows its exception, so the Rx chain ends with that
                // error instead of a status.
                if (result !is Success) {
                    throw (result as Error).exception
                }
                val node = result.xml

                // The access flag is true only when the issue node's "result" attribute equals
                // "0".
                val isApp = node.getChild("issue").attributes["result"] == "0"
                val productsArray = node.getChild("products").children
                val products = productsArray.map {
                    val attributes = it.attributes
                    // Each product child becomes one IapProduct, in order. Its boolean attributes
                    // are true only for the exact text "1", so is-subscription="1" gives true and
                    // "true" gives false.
                    IapProduct(attributes["product-name"],
                            attributes["sku"],
                            attributes["is-subscription"] == "1",
                            attributes["non-consumable"] == "1",
                            attributes["is-renewable"] == "1",
                            attributes["back-issues"],
                            attributes["internal-bundle-id"])
                }
                IssueAccessStatus(isApp, products.toMutableList())
            }
            // Ignores t and returns the repository's current availability. This works only while
            // the state is a Resource.Success.
            5 -> return with(target as DefaultBooksRepository) {
                (availabilityState as Resource.Success<*>).data as Boolean?
            }
            6 -> return with(target as LicensesRepository) {
                val element = t as JsonElement
                // Parses the JSON text through the shared Moshi instance. A null parse result
                // gives null instead of a list of licenses.
                val licenses = MoshiFactory.moshi.adapter(BooksLicenses::class.java)
                        .fromJson(element.toString()) as BooksLicenses?
                licenses?.items
            }
            // Pairs the emitted license response with the LicenseWithMessage held as the target.
            7 -> return Pair(t as LicenseResponse, target as BookOpener.LicenseWithMessage)
            // Combines the emitted License with the renew message held as the target.
            8 -> return BookOpener.LicenseWithMessage(t as License, target as BookRenewLicenseMessage)
            9 -> return with(target as NewspaperFilter) {
                // Sorts the emitted publications by the filter's sort setting, passing an empty
                // list as the third argument.
                CatalogFilters.sortPublications(t as List<app.catalog.Newspaper>, sort, emptyList())
            }
            // Delegates to the data provider and returns whatever updateItems produces for the
            // emitted list.
            10 -> return (target as NativeFlowDataProvider).updateItems(t as List<Any?>)
            11 -> return with(target as SearchSource) {
                val json = (t as JsonElement).asJsonObject
                
                if (json.has("Items")) {
                    val articles = json["Items"]
                    // A missing or empty "Items" array ends paging. The placeholder is an
                    // empty-state item when this was the first page (page 0) and an end
                    // marker otherwise. page only advances when a non-empty page arrives, so
                    // after two full pages it is 2.
                    if (!articles.isJsonArray || articles.asJsonArray.size() <= 0) {
                        hasMoreData = true
                        val list = ArrayList<Any>()
                        val item = if (page == 0) {
                            LoadingItem()
                        } else {
                            PaddingItem()
                        }
                        list.add(item)
                        Observable.just<Any>(list)
                    } else {
                        // The page counter advances before the items are parsed, so the next
                        // request asks for the following page.
                        page++
                        parseItems(articles.asJsonArray, queryParams).toObservable()
                    }
                } else {
                    // A response with no "Items" key at all becomes an IOException error, not an
                    // empty result.
                    Observable.error<Any>(IOException("Something went wrong"))
                }
            }
            12 -> return with(target as ArticlesBatchLoader) {
                // t is an array of JsonArrays, and each element inside them is one article's JSON.
                // The result keeps the input order.
                val elements = t as Array<*>
                
                val articles = ArrayList<app.issue2.Article>()
                elements.forEach { jsonArray ->
                    (jsonArray as JsonArray).forEach { element ->
                        try {
                            // Each parsed article takes its issue info, bookmark flag and read
                            // state from the cached article with the same id.
                            val issueArticle = ArticleParser.parseArticle(element.asJsonObject)
                            val issue = getArticleCache().getArticle(issueArticle.getArticleId())
                            issueArticle.run {
                                issueInfo = issue.getIssueInfo()
                                isBookmarked = issue.isBookmarked
                                readState = issue.readState
                            }
                            articles.add(issueArticle)
                        } catch (e: RuntimeException) {
                            // When parsing or the cache lookup throws a RuntimeException, the
                            // cached article for the element's "ArticleId" is added in its place.
                            Timber.Forest.d(e)
                            val issue = getArticleCache().getArticle(element.asJsonObject["ArticleId"].asString)
                            articles.add(issue)
                        }
                    }
                }
                
                articles
            }
            13 -> return with(target as SearchAdapter2) {
                // Sets the emitted hot spots on the value of the last results and returns that
                // same holder, not a new one.
                val state = lastResults
                state.value.hotSpots = t as List<com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo>
                state
            }
            else -> return (target as IssueAccessStatus).also { status ->
                val verifiedIapProduct = t as List<*>

                // Removes every product whose title is not in the verified list and returns the
                // same status. With products A and B and a verified list of [A], only A remains.
                val iterator = status.iapProducts.iterator()
                while (iterator.hasNext()) {
                    if (!verifiedIapProduct.contains(iterator.next().title)) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    /** The "all" list keeps every bookmark; another collection's list keeps those whose collection ids hold it. */
    private fun containsBookmark(collection: com.evsanor.pressreader.android.reading.nativeflow.model.Collection?, collectionIds: Set<String>): Boolean =
            collection != null && (collection.isAll() || collection.collectionId in collectionIds)
}
