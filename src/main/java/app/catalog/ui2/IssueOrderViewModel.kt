/*
 * Holds the screen state for ordering one newspaper issue, and turns catalog, library, billing and
 * subscription data into button, calendar, masthead and section state. UI events enter through
 * handleAction, which updates the shared orderModel and then calls one or more refresh methods;
 * each refresh method copies the current NewspaperItemState with new fields and writes it back to
 * stateFlow. Loading runs as a chain: loadServices leads to loadIssues, which finds the selected
 * newspaper and then calls loadIssueDates; that ends in refreshNewspaper, which rebuilds every
 * visible part. Selecting a date starts loadSubscriptionState, whose result (isSubscribed,
 * iapProductList) feeds refreshState. Background work runs on RxJava io or computation schedulers,
 * and results come back on the Android main thread before any state is written.
 */
package app.catalog.ui2

import android.text.TextUtils

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import app.catalog.Newspaper
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

import java.util.LinkedList

import app.newspapers.query.NewspaperQueries
import app.analytics2.AnalyticsTracker
import app.di3.PressReaderApp
import app.billing.PurchaseManager as BillingService
import app.catalog.ui2.IssueAction as OrderAction
import bus.EventBus as RxBus
import app.catalog.CatalogCache
import app.catalog.CatalogFilters
import app.settings2.AppConfig
import app.settings2.ReaderSettings
import delivery.AutoDelivery
import app.issue.LibraryItemHolder
import events.SubscriptionEvent
import favorites.FavoritesUpdater
import app.catalog6.PublicationApi
import app.hotspot.HotspotManager
import app.api.SubscriptionStatus
import app.base.BaseViewModel
import app.base.Event
import app.authorization.ui.DeferredTask
import navigation.OrderRouter
import app.feed3.FeedLoadState
import app.document.PageRange
import purchases.IapProductList
import app.purchase.IssuesRepository as IssueRepository
import app.purchase.SubscriptionRepository as SubscriptionsRepository
import requests.NewspaperRequests
import app.connection.SubscriptionState
import app.connection.ServiceRepository
import app.connection.ServiceReachability
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.BiConsumerSingleObserver
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.completable.CompletableEmpty

/**
 * Collaborators come in through the constructor; the library storage is taken from the
 * PressReaderApp singleton when the instance is created, so that singleton must exist first.
 */
class IssueOrderViewModel(
    @JvmField val serviceReachability: ServiceReachability,
    @JvmField val serviceManager: ServiceRepository,
    val subscriptionsRepository: SubscriptionsRepository,
    val billingService: BillingService,
    @JvmField val issueRepository: IssueRepository,
    @JvmField val newspaperAdapter: NewspaperQueries,
    @JvmField val mirovikController: HotspotManager,
    val analyticsTracker: AnalyticsTracker,
    val applicationConfiguration: AppConfig,
    val userSettings: ReaderSettings
) : BaseViewModel<CatalogEvent, NewspaperItemState, CatalogAction>() {

    /**
     * Observer for the favorite toggle in handleAction; the previous one is disposed before each
     * new toggle, so at most one change is in flight.
     */
    var favoriteDisposable: CallbackCompletableObserver? = null
    /**
     * Observer for the current masthead image load; it is replaced and the old one disposed on
     * every OnMastheadLoad, so a late result from an earlier newspaper cannot overwrite the title.
     */
    var mastheadDisposable: ConsumerSingleObserver<*>? = null
    var eventDisposable: Disposable? = null
    var router: OrderRouter? = null
    /**
     * Three-valued: null while loadSubscriptionState is running, which refreshState shows as
     * payments loading; true or false once the zip completes; false after an error.
     */
    @JvmField var isSubscribed: Boolean? = null
    /**
     * Only read in refreshState, where null counts as false.
     */
    var hasPurchase: Boolean? = null
    /**
     * Set inside the zip in loadSubscriptionState; refreshState reads it to find the issue product
     * and decide whether more payment options are shown.
     */
    var iapProductList: IapProductList? = null
    var issueLoadDisposable: Disposable? = null
    var serviceLoadDisposable: Disposable? = null

    /**
     * Library storage used for every findByPrefixAndDate lookup of a cid and an issue date.
     */
    val myLibrary = PressReaderApp.getInstance().getStorage()
    /**
     * Upper bound on the number of entries in the latest-issues section that buildSubItems makes;
     * at Int.MAX_VALUE it never limits in practice.
     */
    val maxListSize = Int.MAX_VALUE

    /**
     * Holds the favorite-list load and subscription-state refresh subscriptions; once onCleared
     * disposes it, RxJava disposes anything added later right away.
     */
    @JvmField val loadDisposable = CompositeDisposable()
    /**
     * Cleared on each loadIssueDates call, so only the newest issue-date load can call
     * refreshNewspaper.
     */
    @JvmField val issueDatesDisposable = CompositeDisposable()

    val latestIssues = PageRange(0, 3)

    /**
     * Keys of the form cid plus formatted date; refreshState treats a matching key as an issue
     * already in the cloud.
     */
    @JvmField val pendingIssueKeys = HashSet<String>()
    /**
     * Shared mutable model that every method here reads and writes; replacing it drops the current
     * selection, dates and services.
     */
    @JvmField var orderModel = FeedLoadState()

    @JvmField var searchQuery: String = ""

    @JvmField var hasSubscriptions = false
    @JvmField var accessStatus: app.issue.access.IssueAccessStatus? = null

    /**
     * Works out the download state and then the order button in three steps: library and pending
     * state, then purchase and subscription state, then the final download override. For example,
     * an unsubscribed user on a purchasable service with 0 credits, whose issue product sku is in
     * iapProductList, gets Subscribe when subscription.type is 0, and BuyIssue when no sku
     * matches.
     */
    fun refreshState() {
        // The run block returns the first state it can decide; any path that finds no usable
        // library copy ends in None.
        var downloadProgress: NewspaperDownloadProgress.DownloadState = run {
            val result = orderModel.mResult
            val selectedDate = result.selectedDate
            if (selectedDate != null && !result.withSupplements) {
                // Trial copies in the library are ignored, so a trial issue still shows as not
                // owned.
                val item = myLibrary.findByPrefixAndDate(result.cid, selectedDate.date)
                if (item != null && !item.isTrial) {
                    return@run when {
                        item.isFullyDownloaded() -> NewspaperDownloadProgress.DownloadState.Ready
                        item.isMarkedRead() -> NewspaperDownloadProgress.DownloadState.Cloud
                        else -> NewspaperDownloadProgress.DownloadState.Downloading
                    }
                }
                // Built only when the selected issue is not in the library; the key is the cid
                // followed by the date in PublicationApi.issueDateFormat, so the same issue always
                // gives the same key in pendingIssueKeys.
                val issueKey = orderModel.mResult.cid + PublicationApi.issueDateFormat.format(orderModel.mResult.selectedDate.date)
                // Reached only when the library has no non-trial copy; a pending key still counts
                // the issue as available from the cloud.
                if (pendingIssueKeys.contains(issueKey)) {
                    return@run NewspaperDownloadProgress.DownloadState.Cloud
                }
            }
            if (orderModel.mResult.withSupplements) {
                // with supplements, every sub item has to be in the library too
                for (subItems in orderModel.mSubItems) {
                    for (newspaper in subItems.items) {
                        // A supplement with no latest issue date makes the whole bundle count as
                        // not downloaded.
                        val issueDate = newspaper.latestIssueDate
                            ?: return@run NewspaperDownloadProgress.DownloadState.None
                        val item = myLibrary.findByPrefixAndDate(newspaper.cid, issueDate)
                        if (item != null && !item.isTrial) {
                            continue
                        }
                        return@run NewspaperDownloadProgress.DownloadState.None
                    }
                }
            }
            // Reached when the single-issue lookup found nothing, or when every supplement is
            // present; the main issue must also be a non-trial library copy.
            val currentResult = orderModel.mResult
            val currentDate = currentResult.selectedDate
            val item = if (currentDate != null) myLibrary.findByPrefixAndDate(currentResult.cid, currentDate.date) else null
            if (item != null && !item.isTrial) {
                when {
                    item.isFullyDownloaded() -> NewspaperDownloadProgress.DownloadState.Ready
                    item.isMarkedRead() -> NewspaperDownloadProgress.DownloadState.Cloud
                    else -> NewspaperDownloadProgress.DownloadState.Downloading
                }
            } else {
                NewspaperDownloadProgress.DownloadState.None
            }
        }

        // Any of these three states means the issue can be opened at once, so the button becomes
        // Read and all payment options are hidden.
        val isAvailable = downloadProgress == NewspaperDownloadProgress.DownloadState.Ready
                || downloadProgress == NewspaperDownloadProgress.DownloadState.Downloading
                || downloadProgress == NewspaperDownloadProgress.DownloadState.Cloud
        val issueInfo = orderModel.mResult.subscriptionState
        // Credits above zero count as free issues left; a missing subscriptionState counts as
        // none.
        val hasIssuesLeft = issueInfo != null && issueInfo.credits > 0

        if (isAvailable) {
            stateFlow.value = stateFlowView.value.copy(
                orderButtonText = OrderAction.Read,
                orderButtonTag = "menu_issue_read",
                isOrderButtonVisible = true,
                isAllPaymentOptionsVisible = false,
                isPaymentsLoading = false
            )
        } else {
            // While isSubscribed is null the payments spinner shows and the button is left as it
            // was, until loadSubscriptionState sets it.
            stateFlow.value = stateFlowView.value.copy(isPaymentsLoading = isSubscribed == null)
            if (isSubscribed != null) {
                // purchased is true when hasPurchase is true, or, outside subscription-only mode,
                // when iapProductList holds a product whose sku equals the issue's productId.
                var purchased: Boolean = hasPurchase ?: false
                val subscriptionOnly = applicationConfiguration.iapConfig.isSubscriptionOnly
                var productId: String? = null
                if (!subscriptionOnly) {
                    purchased = if (purchased) {
                        true
                    } else {
                        val products = iapProductList
                        if (products != null) {
                            val issueProductId = issueInfo?.productId
                            products.products.firstOrNull { it.sku == issueProductId }?.sku != null
                        } else {
                            false
                        }
                    }
                }

                var action = OrderAction.Read
                val actionTitle: String
                // Reading stays the action when the user is subscribed, the service is mirovik
                // (non-purchasable), or free issues are left; only an unsubscribed user with none
                // of these gets a buy, subscribe or premium action.
                if (isSubscribed == false && !isNonPurchasableService() && !hasIssuesLeft) {
                    if (purchased) {
                        if (applicationConfiguration.subscription.type == 0) {
                            action = OrderAction.Subscribe
                            actionTitle = "subscribe_to_read"
                        } else {
                            action = OrderAction.PremiumRead
                            actionTitle = "menu_issue_open_with_premium"
                        }
                    } else {
                        action = OrderAction.BuyIssue
                        actionTitle = "order_buy_this_issue"
                    }
                } else {
                    actionTitle = "menu_issue_read"
                }
                // The tag is a string key set next to the action and goes to the view unchanged.
                stateFlow.value = stateFlowView.value.copy(
                    orderButtonText = action,
                    orderButtonTag = actionTitle,
                    isOrderButtonVisible = true
                )

                if (issueInfo != null) {
                    productId = issueInfo.productId
                }
                val productList = iapProductList
                // Counts every product from allProducts, not only the products list that the
                // checks below search.
                val hasSeveralProducts = productList != null && productList.allProducts().size > 1
                // In subscription-only mode more options show only when purchased; otherwise they
                // show when a purchased issue has products with another sku, or when a
                // subscription product exists and there are at least two products in total.
                val showMoreOptions: Boolean = run {
                    if (subscriptionOnly) {
                        return@run purchased
                    }
                    if (purchased) {
                        val products = iapProductList
                        if (products != null && products.products.any { it.sku != productId }) {
                            return@run true
                        }
                    }
                    val products = iapProductList
                    if (products != null) {
                        products.products.any { it.isSubscription } && hasSeveralProducts
                    } else {
                        false
                    }
                }
                stateFlow.value = stateFlowView.value.copy(
                    showProductInfo = productId != null,
                    isAllPaymentOptionsVisible = showMoreOptions
                )
            }
        }

        // A running order always shows Downloading, whatever the library says; a locked issue
        // (unsubscribed, purchasable, no credits) is forced to None.
        if (orderModel.mDownloadInProgress) {
            downloadProgress = NewspaperDownloadProgress.DownloadState.Downloading
        } else if (!isAvailable && isSubscribed == false && !isNonPurchasableService() && !hasIssuesLeft) {
            downloadProgress = NewspaperDownloadProgress.DownloadState.None
        }
        stateFlow.value = stateFlowView.value.copy(downloadState = downloadProgress)
    }

    /**
     * userAction is passed through as openOnSelectedDate, so only a user's choice makes the
     * calendar jump to the date.
     */
    fun refreshSelection(userAction: Boolean) {
        val newspaper = orderModel.mSelectedNewspaper
        val selectedDate = orderModel.mResult.selectedDate
        // The calendar is left untouched when no date is selected.
        if (selectedDate != null && selectedDate.date != null) {
            stateFlow.value = stateFlowView.value.copy(
                calendarDate = orderModel.mResult.selectedDate.date,
                calendarIssueDate = orderModel.mIssueDates,
                calendarPeriod = newspaper?.periodicity,
                openOnSelectedDate = userAction
            )
        }
        if (newspaper != null) {
            // Requests a thumbnail for the selected newspaper and date on every refresh.
            setEffect(CatalogAction.OnLoadThumbnail(newspaper, orderModel.mResult.selectedDate))
        }
        refreshInstallPrompt()
        refreshState()

        val serviceOptions = orderModel.mServiceOptions
        // The source picker shows only when there are at least two service options and no service
        // is fixed for the screen.
        if (serviceOptions != null && serviceOptions.size > 1 && orderModel.mFixedService == null) {
            stateFlow.value = stateFlowView.value.copy(
                sourceState = SourceState(serviceOptions, orderModel.mResult.service)
            )
        }
    }

    fun refreshBanner() {
        val service = orderModel.mResult.service
        // The masthead banner is set only for a sponsored or mirovik service, and only while the
        // device is in a connected mirovik.
        if (service != null && orderModel.mMasthead != null && (service.isSponsored || service.isMirovik)
            && mirovikController.currentZone.isActive() && mirovikController.mirovikEnabled
        ) {
            // OnStop is emitted before the masthead is set in state.
            setEffect(CatalogAction.OnStop.INSTANCE)
            stateFlow.value = stateFlowView.value.copy(newspaperMasthead = orderModel.mMasthead)
        }
    }

    /**
     * Decides between the install-version button and the remaining-issues line. For example,
     * outside an active zone, with a non-bundled title, 2 credits, hasCredits true and
     * maxFreeIssues 5, the remaining line shows only if installPrompt is disabled; if it is not
     * disabled, the button becomes InstallVersion when the service can install and the prompt was
     * not dismissed.
     */
    fun refreshInstallPrompt() {
        var shouldInstallVersion: Boolean
        if (!mirovikController.currentZone.isActive()) {
            val newspaper = orderModel.mSelectedNewspaper
            if (newspaper != null && !newspaper.isBundled) {
                val service = orderModel.mResult.service
                shouldInstallVersion = true
                val canInstall = service != null && !service.isMirovik && service.canInstallVersion()
                val info = orderModel.mResult.subscriptionState
                // The remaining line needs live subscription info with credits below the
                // free-issue limit; otherwise it stays hidden.
                if (info == null || info.isExpired() || !info.hasCredits
                    || info.credits >= applicationConfiguration.issueLimits.maxFreeIssues
                ) {
                    shouldInstallVersion = false
                }
                val installPrompt = applicationConfiguration.installPrompt
                // An enabled install prompt always hides the remaining line, whether or not the
                // InstallVersion button is shown.
                if (!installPrompt.disabled) {
                    if (canInstall && !installPrompt.dismissed && shouldInstallVersion) {
                        stateFlow.value = stateFlowView.value.copy(orderButtonText = OrderAction.InstallVersion)
                    }
                    shouldInstallVersion = false
                }
            } else {
                shouldInstallVersion = false
            }
        } else {
            shouldInstallVersion = false
        }
        // remainingStatus is set even when the line is hidden.
        stateFlow.value = stateFlowView.value.copy(
            isRemainingVisible = shouldInstallVersion,
            remainingStatus = orderModel.mResult.subscriptionState
        )
    }

    /**
     * Writes the favorite check at once from the model, then again when the favorite list has
     * loaded.
     */
    fun refreshFavorite() {
        var isFavorite = orderModel.mIsFavorite
        if (orderModel.mSelectedNewspaper != null && isPurchasable()) {
            // The lambda captures the local var isFavorite by reference, so when it runs it writes
            // the value set from the newspaper's favorite flag below, not the model's earlier
            // value.
            loadDisposable.add(
                FavoritesUpdater(4).loadFavorites(orderModel.mResult.service, null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        stateFlow.value = stateFlowView.value.copy(isFavoriteCheck = isFavorite)
                    }
            )
            isFavorite = orderModel.mSelectedNewspaper.favorite
        }
        val service = orderModel.mResult.service
        val newspaper = orderModel.mSelectedNewspaper
        // Radio needs a service that is not offline and a newspaper that supports it.
        val hasRadio = service != null && !service.offline && newspaper != null && newspaper.isRadioSupported
        stateFlow.value = stateFlowView.value.copy(
            isFavoriteCheck = isFavorite,
            isFavoriteVisible = isPurchasable(),
            isRadioEnabled = hasRadio
        )
    }

    /**
     * Only shows the checkbox; nothing hides it here when supplements disappear or a supplement is
     * selected.
     */
    fun refreshSupplements() {
        val supplements = orderModel.mSupplements
        val hasSupplements = supplements != null && !supplements.isEmpty()
        val newspaper = orderModel.mSelectedNewspaper
        val isMainNewspaper = newspaper != null && !newspaper.isSupplement()
        if (hasSupplements && isMainNewspaper) {
            stateFlow.value = stateFlowView.value.copy(
                isSupplementChecked = orderModel.mResult.withSupplements,
                isSupplementVisible = true
            )
        }
    }

    /**
     * Sub items are rebuilt on every resume, so any library change made meanwhile shows up.
     */
    fun onResume() {
        buildSubItems()
        setEffect(CatalogAction.OnResume.INSTANCE)
        val model = orderModel
        // The pending flag is cleared before checking, so a deferred download is tried at most
        // once per request.
        if (model.mPendingDownload) {
            model.mPendingDownload = false
            val result = model.mResult
            val selectedDate = result.selectedDate
            if (selectedDate != null) {
                val date = selectedDate.date
                // Starts the download only when the issue is not already in the library.
                if (date != null && myLibrary.findByPrefixAndDate(result.cid, date) == null) {
                    setEffect(CatalogAction.OnStartDownload(false))
                }
            }
        }
    }

    /**
     * A service counts as unavailable when its catalog is missing, empty or still updating; an
     * empty service list returns false.
     */
    fun hasUnavailableService(): Boolean {
        for (service in orderModel.mServices) {
            val catalog = CatalogCache.getCatalog(service, false)
            if (catalog != null && !catalog.hasNoNewspapers() && !catalog.updateRunning) {
                continue
            }
            return true
        }
        return false
    }

    override fun onCleared() {
        // Both composites are disposed, not cleared, so nothing can be added to them after this.
        loadDisposable.dispose()
        issueDatesDisposable.dispose()
        // The masthead and favorite observers are disposed through DisposableHelper, the rest directly;
        // every subscription held here is released when the view model is cleared.
        mastheadDisposable?.let { DisposableHelper.dispose(it) }
        favoriteDisposable?.let { DisposableHelper.dispose(it) }
        issueLoadDisposable?.dispose()
        serviceLoadDisposable?.dispose()
        eventDisposable?.dispose()
    }

    /**
     * Each event updates orderModel and then runs only the refresh methods it affects; events not
     * listed are ignored.
     */
    override fun handleAction(event: CatalogEvent) {
        val catalogEvent = event as CatalogEvent
        when (catalogEvent) {
            CatalogEvent.OnReload.INSTANCE -> {
                // Cancels any favorite toggle still running and the subscription-event listener
                // before starting a new toggle.
                favoriteDisposable?.let { DisposableHelper.dispose(it) }
                eventDisposable?.dispose()
                val newspaper = orderModel.mSelectedNewspaper
                // The UI flips at once; the error callback below reverts the flag, and both
                // callbacks reload favorites through refreshFavorite.
                newspaper.favorite = !newspaper.favorite
                val isFavorite = newspaper.favorite
                stateFlow.value = stateFlowView.value.copy(isFavoriteCheck = isFavorite)
                val completable = FavoritesUpdater(4)
                    .setFavorite(orderModel.mResult.service, newspaper.cid, newspaper.favorite)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                // The first lambda is the error consumer and the second the completion action, as
                // CallbackCompletableObserver takes them.
                val observer = CallbackCompletableObserver({ _ ->
                    newspaper.favorite = !isFavorite
                    stateFlow.value = stateFlowView.value.copy(isFavoriteCheck = newspaper.favorite)
                    refreshFavorite()
                }, { refreshFavorite() })
                completable.subscribe(observer)
                favoriteDisposable = observer
            }

            is CatalogEvent.OnFinish -> {
                setEffect(CatalogAction.Finish(catalogEvent.code))
            }

            // Moves to the issue date at the index before the selected one; when the selected date
            // is first in the list, nothing changes.
            CatalogEvent.OnShow.INSTANCE -> {
                val issueDates = orderModel.mIssueDates
                if (issueDates != null && !issueDates.isEmpty()) {
                    val size = orderModel.mIssueDates.size
                    for (index in 0 until size) {
                        // Entries are compared with the selected IssueDateInfo by equality, so a
                        // date object not in the list matches nothing.
                        if (orderModel.mIssueDates[index] == orderModel.mResult.selectedDate) {
                            val previousIndex = index - 1
                            if (previousIndex >= 0) {
                                val issueInfo = orderModel.mIssueDates[previousIndex]
                                orderModel.mSelectedNewspaper = copyWithDate(issueInfo)
                                selectIssue(issueInfo, true)
                                return
                            }
                        }
                    }
                }
            }

            // Moves to the issue date at the index after the selected one; when the selected date
            // is last in the list, nothing changes.
            CatalogEvent.OnHide.INSTANCE -> {
                val issueDates = orderModel.mIssueDates
                if (issueDates != null && !issueDates.isEmpty()) {
                    val size = orderModel.mIssueDates.size
                    for (index in 0 until size) {
                        if (orderModel.mIssueDates[index] == orderModel.mResult.selectedDate) {
                            val nextIndex = index + 1
                            if (nextIndex < orderModel.mIssueDates.size) {
                                val issueInfo = orderModel.mIssueDates[nextIndex]
                                orderModel.mSelectedNewspaper = copyWithDate(issueInfo)
                                selectIssue(issueInfo, true)
                                return
                            }
                        }
                    }
                }
            }

            is CatalogEvent.OnDateSelected -> {
                selectIssue(catalogEvent.issueInfo, catalogEvent.openOnSelectedDate)
            }

            is CatalogEvent.OnSetIncludeSupplements -> {
                // The checkbox value is applied and shown before anything is sent, so the UI
                // answers at once.
                val checked = catalogEvent.isChecked
                orderModel.mResult.withSupplements = checked
                refreshState()
                // Only with ixnoTor set is the change sent to AutoDelivery; on failure the flag
                // goes back to its earlier value and the state is drawn again.
                if (orderModel.mResult.ixnoTor) {
                    setEffect(CatalogAction.OnRestart.INSTANCE)
                    val result = orderModel.mResult
                    val withSupplements = result.withSupplements
                    AutoDelivery.update(
                        result.cid,
                        !withSupplements,
                        true,
                        withSupplements,
                        result.service
                    ) { success: Boolean ->
                        if (!success) {
                            orderModel.mResult.withSupplements = !checked
                        }
                        refreshState()
                    }
                }
            }

            is CatalogEvent.OnSetSubscription -> {
                // ixnoTor is set from the checkbox, and the change goes to analytics and
                // AutoDelivery; a failed update reverts it in the callback.
                val enabled = catalogEvent.isChecked
                setEffect(CatalogAction.OnRestart.INSTANCE)
                val model = orderModel
                model.mResult.ixnoTor = enabled
                model.mSelectedNewspaper?.let { analyticsTracker.setIssueFavorite(it, enabled) }
                val result = orderModel.mResult
                val withSupplements = result.withSupplements
                AutoDelivery.update(
                    result.cid,
                    withSupplements,
                    result.ixnoTor,
                    withSupplements,
                    result.service
                ) { success: Boolean ->
                    if (!success) {
                        orderModel.mResult.ixnoTor = !enabled
                    }
                    refreshState()
                }
            }

            is CatalogEvent.ButtonsStateUpdate -> {
                // A null isOrdering leaves the download flag unchanged and only redraws.
                catalogEvent.isOrdering?.let { orderModel.mDownloadInProgress = it }
                refreshState()
            }

            is CatalogEvent.OnMastheadLoad -> {
                val width = catalogEvent.height
                val textOnly = catalogEvent.isOffline
                // Any earlier masthead load is disposed first; on any load error the URL is set to
                // an empty string and the title is kept.
                mastheadDisposable?.let { DisposableHelper.dispose(it) }
                val newspaper = orderModel.mSelectedNewspaper
                if (newspaper != null) {
                    val title = newspaper.title ?: ""
                    // Offline (text-only) mode skips image loading and shows only the title.
                    if (!textOnly) {
                        val mastheadInfo = newspaper.masthead
                        if (mastheadInfo != null) {
                            val pathSingle = MastheadInfo.MastheadImageLoader.loadImage(mastheadInfo.whiteImageId, width)
                                .observeOn(AndroidSchedulers.mainThread())
                            // Uses the masthead already on the newspaper; the branch below first
                            // loads the newspaper from the default service to get a masthead URL.
                            val observer = ConsumerSingleObserver<String>(
                                { path -> stateFlow.value = stateFlowView.value.copy(mastHeadUrl = path, mastheadTitle = title) },
                                { _ -> stateFlow.value = stateFlowView.value.copy(mastHeadUrl = "", mastheadTitle = title) }
                            )
                            pathSingle.subscribe(observer)
                            mastheadDisposable = observer
                        } else {
                            val service = serviceManager.getDefaultService()
                            val newspaperSingle = NewspaperRequests.loadNewspaper(service, newspaper.cid)
                            val pathSingle = SingleFlatMap(newspaperSingle) { loaded: Newspaper ->
                                loaded.getMastheadUrl(width)
                            }.observeOn(AndroidSchedulers.mainThread())
                            val observer = ConsumerSingleObserver<String>(
                                { path -> stateFlow.value = stateFlowView.value.copy(mastHeadUrl = path, mastheadTitle = title) },
                                { _ -> stateFlow.value = stateFlowView.value.copy(mastHeadUrl = "", mastheadTitle = title) }
                            )
                            pathSingle.subscribe(observer)
                            mastheadDisposable = observer
                        }
                    } else {
                        stateFlow.value = stateFlowView.value.copy(mastHeadUrl = "", mastheadTitle = title)
                    }
                }
            }

            is CatalogEvent.OnSetNewspaper -> {
                // The chosen newspaper becomes the selection before the cid comparison below.
                val newspaper = catalogEvent.newspaper
                orderModel.mSelectedNewspaper = newspaper
                // Same cid: only the issue changes, using the known IssueDateInfo for the latest
                // date when the list has one, so equality-based navigation keeps working.
                if (newspaper.cid == orderModel.mResult.cid) {
                    val latestIssueDate = orderModel.mSelectedNewspaper.latestIssueDate
                    val matchingIssue = orderModel.mIssueDates?.firstOrNull { it.date == latestIssueDate }
                    if (matchingIssue != null) {
                        selectIssue(matchingIssue, true)
                    } else {
                        selectIssue(IssueDateInfo(latestIssueDate), true)
                    }
                } else {
                    // New cid: tracks the order, switches cid and date, drops the old issue dates,
                    // redraws, then reloads dates, which redraws again when done.
                    setEffect(CatalogAction.TrackNewspaperOrder(newspaper))
                    val selected = orderModel.mSelectedNewspaper
                    orderModel.mResult.cid = selected.cid
                    setSelectedDate(IssueDateInfo(selected))
                    orderModel.mIssueDates = null
                    refreshNewspaper()
                    loadIssueDates()
                }
                setEffect(CatalogAction.OnLoadThumbnail(newspaper, orderModel.mResult.selectedDate))
            }

            is CatalogEvent.SelectSource -> {
                val service = catalogEvent.service
                val result = orderModel.mResult
                // Picking the source already in use does nothing.
                if (result.service.serviceId != service.serviceId) {
                    result.service = service
                    // The chosen service id is saved per cid under this key, so the choice is kept
                    // for that title.
                    userSettings.prefs.edit()
                        .putLong("Order-PreferService-" + orderModel.mResult.cid, service.serviceId)
                        .apply()
                    refreshBanner()
                    loadIssueDates()
                    loadSubscriptionState(null)
                }
            }

            CatalogEvent.OnCancel.INSTANCE -> {
                loadIssueDates()
            }

            // Subscription state is fetched again only when credits are above zero; until then the
            // local status is redrawn.
            CatalogEvent.OnRefresh.INSTANCE -> {
                updateIssueStatus()
                refreshState()
                val result = orderModel.mResult
                val issueInfo = result.subscriptionState
                if (issueInfo != null && issueInfo.credits > 0) {
                    val infoSingle = SubscriptionStatus.loadSubscriptionAsync(result.service).observeOn(AndroidSchedulers.mainThread())
                    val observer = BiConsumerSingleObserver<SubscriptionState> { info, error ->
                        if (error == null && info != null) {
                            orderModel.mResult.subscriptionState = info
                            refreshState()
                        }
                    }
                    infoSingle.subscribe(observer)
                    loadDisposable.add(observer)
                }
            }

            // The stored services count as unchanged when size and id sum both match the reachable
            // services; when unchanged, services reload only if a fixed service is no longer among
            // all services.
            CatalogEvent.ServicesChanged.INSTANCE -> {
                val services = orderModel.mServices
                val reachableServices = serviceReachability.filterReachable(false) as ArrayList<Service>
                var servicesUnchanged = true
                // services is compared with the currently reachable services by size and id sum.
                if (services == null || services.size != reachableServices.size
                    || ServiceRepository.Companion.sumIds(services) != ServiceRepository.Companion.sumIds(reachableServices)
                ) {
                    servicesUnchanged = false
                }
                if (servicesUnchanged) {
                    if (orderModel.mFixedService != null) {
                        val availableServices = serviceManager.getAllServices()
                        if (!availableServices.contains(orderModel.mFixedService)) {
                            loadServices()
                        }
                    }
                } else {
                    loadServices()
                }
                refreshState()
                refreshFavorite()
                updateIssueStatus()
            }

            is CatalogEvent.UpdatePreviewSize -> {
                val adapter = newspaperAdapter
                val newspaper = catalogEvent.newspaper
                // Runs the deferred task on the computation scheduler; the subscription is not
                // kept, so clearing the view model does not cancel it.
                CompletableFromAction(DeferredTask(adapter, newspaper, 1))
                    .subscribeOn(Schedulers.computation())
                    .subscribe()
            }

            // Retry repeats the whole newspaper and issue-date load for the current cid.
            CatalogEvent.OnRetry.INSTANCE -> {
                loadIssues()
            }

            else -> Unit
        }
    }

    /**
     * Full redraw after newspaper or issue dates change; the order matters because
     * refreshSelection and refreshState read the banner, supplement and sub-item state set first.
     */
    fun refreshNewspaper() {
        updateIssueStatus()
        val newspaper = orderModel.mSelectedNewspaper
        if (newspaper != null) {
            val fixedService = orderModel.mFixedService
            // A fixed service decides offline mode by its own flag; without one, a reachable
            // favorite decides.
            val isMirovik = fixedService?.isMirovik ?: serviceReachability.hasReachableFavorite()
            val isDaily = Newspaper.isDefaultSchedule(newspaper.schedule)
            stateFlow.value = stateFlowView.value.copy(
                newspaper = newspaper,
                isOffline = isMirovik,
                showFullDate = isDaily
            )
        }
        val subItems = orderModel.mSubItems
        if (subItems != null) {
            stateFlow.value = stateFlowView.value.copy(subItems = subItems)
        }
        refreshBanner()
        stateFlow.value = stateFlowView.value.copy(isSubscriptionsChecked = orderModel.mResult.ixnoTor)
        refreshSupplements()
        refreshSelection(false)
        refreshState()
        refreshFavorite()
    }

    /**
     * Replaces mSubItems with up to two sections: supplements, then other issues. For example,
     * with dates d1, d2 and d3 and d2 selected, the issues section holds clones of the selected
     * newspaper dated d1 and d3.
     */
    fun buildSubItems() {
        orderModel.mSubItems = ArrayList()
        val supplements = orderModel.mSupplements
        // Needs mParentNewspaper and mSelectedNewspaper to be set whenever supplements exist.
        if (supplements != null && !supplements.isEmpty()) {
            val supplementsContainer = FeedLoadState.SectionBuilder(FeedLoadState.SectionBuilder.SectionType.SUPPLEMENTS)
            val addedKeys = HashSet<String>()
            // When the parent itself is selected the section uses a resource title; otherwise the
            // parent is listed first and its title becomes the heading.
            if (orderModel.mParentNewspaper.cid == orderModel.mSelectedNewspaper.cid) {
                supplementsContainer.titleRes = R.string.supplements
            } else {
                supplementsContainer.items.add(orderModel.mParentNewspaper)
                val parentTitle = orderModel.mParentNewspaper.title
                supplementsContainer.title = parentTitle
                addedKeys.add(parentTitle ?: "")
            }
            // The selected newspaper and any cid already added are skipped, so each supplement
            // appears once.
            for (supplement in orderModel.mSupplements) {
                if (supplement.cid != orderModel.mSelectedNewspaper.cid && !addedKeys.contains(supplement.cid)) {
                    supplementsContainer.items.add(supplement)
                    addedKeys.add(supplement.cid)
                }
            }
            if (supplementsContainer.items.isNotEmpty()) {
                orderModel.mSubItems.add(supplementsContainer)
            }
        }

        // A selected date is required because it is left out of the list.
        val issueDates = orderModel.mIssueDates
        if (issueDates != null && !issueDates.isEmpty() && orderModel.mResult.selectedDate != null) {
            val recentIssuesContainer = FeedLoadState.SectionBuilder(FeedLoadState.SectionBuilder.SectionType.LATEST_ISSUES)
            recentIssuesContainer.titleRes = R.string.other_issues
            var index = 0
            // Stops at the end of the dates or when maxListSize items are added.
            while (index < orderModel.mIssueDates.size && recentIssuesContainer.items.size < maxListSize) {
                val issueInfo = orderModel.mIssueDates[index]
                if (issueInfo.date != orderModel.mResult.selectedDate.date) {
                    recentIssuesContainer.items.add(copyWithDate(issueInfo))
                }
                index++
            }
            if (recentIssuesContainer.items.isNotEmpty()) {
                orderModel.mSubItems.add(recentIssuesContainer)
            }
        }

        stateFlow.value = stateFlowView.value.copy(
            newspaper = orderModel.mSelectedNewspaper,
            subItems = orderModel.mSubItems
        )
    }

    /**
     * Needs a selected newspaper; the clone keeps all its fields except issue date, issue version
     * and expunge version, which come from issueInfo.
     */
    fun copyWithDate(issueInfo: IssueDateInfo): Newspaper {
        val copy = orderModel.mSelectedNewspaper.clone() as Newspaper
        copy.issueDate = issueInfo.date
        copy.issueVersion = issueInfo.issueVersion
        copy.expungeVersion = issueInfo.expungeVersion
        return copy
    }

    /**
     * The repository fills orderModel on an io thread; refreshNewspaper then runs on the main
     * thread only if the load completes.
     */
    fun loadIssueDates() {
        issueDatesDisposable.clear()
        issueDatesDisposable.add(
            Completable.fromAction { issueRepository.loadIssueDates(orderModel) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshNewspaper() }
        )
    }

    /** True when the user has a favorite title on the screen's services. */
    fun hasFavorites(): Boolean =
        newspaperAdapter.countNewspapers(CatalogFilters.createFavoritesFilter(orderModel.mServices)) > 0

    /**
     * Without a fixed service or a result service, the service counts as purchasable.
     */
    fun isPurchasable(): Boolean {
        val fixedService = orderModel.mFixedService
        // The result's service takes precedence over the fixed one: a purchasable result service
        // makes this true even when the fixed service is mirovik.
        var isPurchasable = if (fixedService != null) !fixedService.offline else true
        val result = orderModel.mResult
        if (result != null) {
            val service = result.service
            if (service != null) {
                isPurchasable = !service.offline
            }
        }
        return isPurchasable
    }

    /**
     * True when either the fixed service or the result's service is mirovik.
     */
    fun isNonPurchasableService(): Boolean {
        val fixedService = orderModel.mFixedService
        if (fixedService == null || !fixedService.offline) {
            val service = orderModel.mResult.service
            if (service == null || !service.offline) {
                return false
            }
        }
        return true
    }

    /**
     * Resets the selection, dates and service options before loading, so the old newspaper is not
     * shown while the new one loads.
     */
    fun loadIssues() {
        issueLoadDisposable?.dispose()
        orderModel.mIssueDates = null
        orderModel.mSelectedNewspaper = null
        orderModel.mServiceOptions = LinkedList()
        val cid = orderModel.mResult.cid
        // With an empty cid nothing loads and no refresh follows.
        val disposable: Disposable = if (cid.length == 0) {
            CompletableEmpty.INSTANCE.subscribe()
        } else {
            val filter = CatalogFilters.createAllFilter()
            orderModel.mFixedService?.let { filter.setService(it) }
            filter.exactMatch = true
            filter.cid = orderModel.mResult.cid
            val newspapersSingle = newspaperAdapter.observeNewspapers(filter)
            // The first newspaper whose cid equals the filter's becomes the selection; an empty
            // result leaves it null.
            val selectionSingle = SingleDoOnSuccess(newspapersSingle) { newspapers: List<Newspaper> ->
                orderModel.mSelectedNewspaper = newspapers.firstOrNull { it.cid == filter.cid }
                newspapers
            }.subscribeOn(Schedulers.computation())
            val completable = CompletableFromSingle(selectionSingle).observeOn(AndroidSchedulers.mainThread())
            // On success redraws, then loads issue dates; a failed load calls neither.
            val observer = CallbackCompletableObserver {
                refreshNewspaper()
                loadIssueDates()
            }
            completable.subscribe(observer)
            observer
        }
        issueLoadDisposable = disposable
    }

    /**
     * Does nothing without a result service. onComplete runs only on success.
     */
    fun loadSubscriptionState(onComplete: Runnable? = null) {
        val result = orderModel.mResult
        if (result != null && result.service != null) {
            serviceLoadDisposable?.dispose()
            // Clearing isSubscribed before the load makes refreshState show payments loading.
            isSubscribed = null
            refreshState()
            val productsSingle = Single.fromCallable { orderModel.mResult.service }
                .flatMap { service: Service -> billingService.loadProducts(service) }
                .flatMap { products: IapProductList -> billingService.refreshPurchases(products) }
            val service = orderModel.mResult.service
            // Zip emits only after both the product and purchase chain and the subscription check
            // succeed; iapProductList is set inside the zipper before isSubscribed.
            serviceLoadDisposable = Single.zip(
                productsSingle,
                SubscriptionStatus.isSubscribed(service)
            ) { products: IapProductList, subscribed: Boolean ->
                iapProductList = products
                subscribed
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { subscribed: Boolean ->
                        isSubscribed = subscribed
                        // isSubscribed is set before refreshState reads it; on error it becomes
                        // false, and refreshState shows purchase options.
                        refreshState()
                        onComplete?.run()
                    },
                    { _ ->
                        isSubscribed = false
                        refreshState()
                    }
                )
        }
    }

    /**
     * With no reachable services the screen is finished with code 0.
     */
    fun loadServices() {
        orderModel.mServices = serviceReachability.filterReachable(false) as ArrayList<Service>
        if (orderModel.mServices.isEmpty()) {
            setEffect(CatalogAction.Finish(0))
            return
        }
        // Service choice is reset so the next load can choose again.
        orderModel.mFixedService = null
        orderModel.mResult.service = null
        setEffect(CatalogAction.OnRestart.INSTANCE)
        // Issues load only when every service catalog is present, non-empty and not updating.
        if (!hasUnavailableService()) {
            loadIssues()
        }
    }

    /**
     * Order matters: the date is set first, which can start the subscription load, then status,
     * calendar and sub items follow; analytics gets the index of the date, or -1 when dates are
     * missing or the date is not in the list.
     */
    fun selectIssue(issueInfo: IssueDateInfo, userAction: Boolean) {
        setSelectedDate(issueInfo)
        updateIssueStatus()
        refreshSelection(userAction)
        buildSubItems()
        analyticsTracker.setCurrentPage(orderModel.mIssueDates?.indexOf(issueInfo) ?: -1)
    }

    /**
     * Needs a selected date and a non-empty cid; the holder wraps the library item, which may be
     * null.
     */
    fun updateIssueStatus() {
        val result = orderModel.mResult
        if (result.selectedDate != null && !TextUtils.isEmpty(result.cid)) {
            val status = LibraryItemHolder(
                myLibrary.findByPrefixAndDate(orderModel.mResult.cid, orderModel.mResult.selectedDate.date)
            )
            stateFlow.value = stateFlowView.value.copy(myLibraryGroup = status)
        }
    }

    /**
     * Changing the date reloads subscription state only when a service is chosen.
     */
    fun setSelectedDate(issueInfo: IssueDateInfo) {
        val result = orderModel.mResult
        result.selectedDate = issueInfo
        if (result.service != null) {
            loadSubscriptionState()
        }
    }

    /**
     * Replaces any earlier listener; each SubscriptionEvent reloads issue dates, which then
     * redraws the screen.
     */
    fun observeSubscriptionEvents() {
        eventDisposable?.dispose()
        eventDisposable = RxBus.instance.listen(SubscriptionEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ -> loadIssueDates() }
    }

    /**
     * Wraps each newspaper as a publication hub item, passing isPurchasable through.
     */
    fun toHubItems(newspapers: List<Newspaper>, isPurchasable: Boolean): List<HubItemView<HubItem.Newspaper>> =
        newspapers.map { newspaper ->
            HubItemView.Publication(HubItem.Newspaper(newspaper, isPurchasable, true, true, false))
        }

    /**
     * Every state copy made here starts from this default state.
     */
    override fun createInitialState(): NewspaperItemState = NewspaperItemState()
}
