/*
 * Builds the list of purchase options for one issue or set of cids, on top of the payment view
 * model it extends. init stores the options, and reload subscribes to three sources: the bundle
 * repository's subject, a latest-issues load per cid and a catalog-wide newspaper load. Each
 * source calls loadBundles when it reports, and loadBundles proceeds only once all three are
 * finished. It matches bundles to the response's IAP products, queries store details when there
 * are ids to ask about, and posts the items from buildItems into paymentItems. cidResults and
 * newspapersResult are shared by these callbacks; clearCaches resets failed entries before
 * reloading, and onCleared disposes subscriptions and loader caches.
 */
package catalog.issues

import androidx.lifecycle.MutableLiveData

import app.api.TrialEligibilityChecker
import app.billing.PurchaseManager
import app.callbacks.ErrorConsumer
import app.catalog.CatalogFilters
import app.catalog.Newspaper
import app.catalog2.ContentLoader
import app.catalog2.LatestIssuesRepository
import app.catalog3.SubscriptionBundleManager
import app.connection.Resource
import app.connection.ResourceProvider
import app.payment.PaymentAction
import app.payment.PaymentViewModel
import app.purchase.IssuesRepository
import app.purchase.ProfileRepository
import app.purchase.SubscriptionRepository
import app.purchase.items.BundleOptionItem
import app.settings2.AppConfig
import app.settings2.ReaderSettings
import app.state.isFailed
import app.state.isFinished
import app.state.isLoading
import purchase.PurchaseUploader

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem

import java.util.Date
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions

class BundleViewModel(
        val bundleRepository: SubscriptionBundleManager,
        resourcesManager: ResourceProvider, issueRepository: IssuesRepository,
        subscriptionsRepository: SubscriptionRepository,
        userProfileRepository: ProfileRepository,
        billingService: PurchaseManager,
        trialEligibilityService: TrialEligibilityChecker,
        appConfiguration: AppConfig,
        inAppDataSource: PurchaseUploader,
        userSettings: ReaderSettings
) : PaymentViewModel(
        issueRepository,
        subscriptionsRepository,
        userProfileRepository,
        billingService,
        trialEligibilityService,
        appConfiguration,
        inAppDataSource,
        resourcesManager,
        userSettings) {

    /**
     * Holds this class's own subscriptions, namely the bundle subject and the product detail
     * queries; it is cleared in onCleared.
     */
    private val disposables2 = CompositeDisposable()

    /**
     * Result of the catalog-wide newspaper load; it starts Idle and is replaced by the loader's
     * callback.
     */
    private var newspapersResult: Resource<List<Newspaper>>? = Resource.Idle()
    /**
     * Latest-issues result for each cid, filled in observeBundles and updated by each cid's
     * callback.
     */
    private val cidResults = mutableMapOf<String, Resource<List<Newspaper>>>()
    private val filterLoader = ContentLoader()
    /**
     * The issue loader's count comes from the publications_latest_issues_count integer resource.
     */
    private val issueLoader = LatestIssuesRepository(resourcesManager.getInt(R.integer.publications_latest_issues_count), 2)

    /**
     * Input from the screen: the issue response, optional explicit cids, and two flags that hide
     * the single issue purchase or show it as latest.
     */
    data class BundlePaymentOptions(
            val getIssueResponse: GetIssuesResponse?,
            val cids: List<String>?,
            val notAllowBuyingSingleIssue: Boolean,
            val showSingleIssueAsLatest: Boolean
    )

    var paymentOptions: BundlePaymentOptions? = null
    val paymentItems = MutableLiveData<Resource<List<BundleOptionItem<*>>>>()
    @JvmField var statusMessage = MutableLiveData<String?>()

    /**
     * Each source callback calls this, so only the call that finds every source finished gets past
     * this check.
     */
    fun loadBundles() {
        if (!bundleRepository.bundlesSubject.value.isFinished()
                || !cidResults.values.all { it.isFinished() }
                || !newspapersResult.isFinished()) {
            return
        }
        val cids = getCids()
        // When the subject holds no value, an empty Success stands in, so no bundles come through.
        val bundlesResource = bundleRepository.bundlesSubject.value ?: Resource.Success(emptyList<Bundle>(), false)
        val response = paymentOptions?.getIssueResponse
        // The response's IAP products are split on the purchase token: those with one are matched
        // to bundles, and those without are offered as store products.
        val iapProducts = response?.iapProducts?.filter { it.purchaseToken != null }
        val storeProducts = response?.iapProducts?.filter { it.purchaseToken == null }

        // When the bundles resource carries no data, the method returns without posting anything.
        val bundleWithProducts = bundlesResource.data?.mapNotNull { bundle ->
            if (iapProducts != null) {
                val iapProduct = iapProducts.find { it.purchaseToken == bundle.purchaseToken }
                if (iapProduct != null) {
                    bundle.iapProduct = iapProduct
                    return@mapNotNull bundle
                }
            }
            val selected = bundle.isSelected
            if (selected) {
                return@mapNotNull null
            }
            // With no cids, only non-free bundles with a positive price remain. With cids, a free
            // bundle or one with a positive price remains only if containsCid accepts the cids.
            if (cids.isEmpty()) {
                return@mapNotNull if ((!bundle.isFree && bundle.getPrice() > 0)) bundle else null
            }
            if (bundle.isFree || bundle.getPrice() > 0) {
                if (bundle.containsCid(*cids.toTypedArray())) bundle else null
            } else null
        } ?: return

        // Product ids of the kept bundles are appended after the store product titles to form the
        // list sent to the query.
        val list = bundleWithProducts.mapNotNull { if (it.productId != null) it else null }.map { it.productId ?: "" }
        val finalList: Collection<String> = (storeProducts?.map { it.title } ?: emptyList()).plus(list)

        // The store is queried only when there is at least one id; otherwise items are built at
        // once and mapped into the bundles resource.
        if (finalList.isNotEmpty()) {
            disposables2.add(billingService.queryProductDetails(finalList.toList())
                    .subscribe(IssuesLoadedConsumer(response, bundleWithProducts, this, storeProducts, bundlesResource)))
        } else {
            paymentItems.postValue(bundlesResource.map(buildItems(bundleWithProducts, storeProducts, response)))
        }
    }

    /**
     * Each section takes its bundles out of leftBundles, so a bundle shows in at most one section.
     * The order is: the all-cids bundle item, store products or one prepaid bundle, per-cid
     * groups, per-cid-set options, then restore and footer.
     */
    fun buildItems(bundles: List<Bundle>, storeProducts: List<IapProduct>?, response: GetIssuesResponse?): List<BundleOptionItem<*>> {
        val items = mutableListOf<BundleOptionItem<*>>()
        val leftBundles = bundles.toMutableList()
        val cids = getCids()
        val issueDate = getIssueDate()

        // Paid bundles that have all cids and are active on the issue date form one item, sorted
        // by BundleComparator.
        val singleWebBundles = leftBundles.filter {
            !it.isFree && it.hasAllCids && it.isActiveOn(getIssueDate())
        }.sortedWith(BundleComparator<Any>())

        if (singleWebBundles.isNotEmpty()) {
            val newspapers = (newspapersResult?.data ?: emptyList())
            items += (BundleOptionItem.SingleBundleItem(singleWebBundles, newspapers.toNewspaperItems(cids, issueDate)))
            leftBundles.removeAll(singleWebBundles)
        }

        // The single-issue section is skipped only when the flag is true; missing options count as
        // allowed.
        if (paymentOptions?.notAllowBuyingSingleIssue != true) {
            // Store products take precedence, and prepaid bundles are looked at only when there
            // are none.
            if (storeProducts != null && storeProducts.isNotEmpty()) {
                items += storeProducts.map {
                    BundleOptionItem.IapProductItem(it, response, paymentOptions?.showSingleIssueAsLatest ?: false)
                }
            } else {
                val currentCid = paymentOptions?.getIssueResponse?.cid
                if (currentCid != null) {
                    val date = getIssueDate()
                    val prepaidBundles = leftBundles
                            .filter {
                                it.isFree && it.isPrepaidIssueDateList()
                            }
                    // stops after the first bundle that could be taken out of the remaining list
                    for (bundle in prepaidBundles) {
                        // A prepaid bundle with no info for the current cid is skipped.
                        var bundleInfo = bundle.infos.firstOrNull { it.cid == currentCid } ?: continue
                        // When the info's date differs from the screen's issue date, the date is
                        // set on a copy rather than on the bundle's own info.
                        if (bundleInfo.issueDate != date && date != null) {
                            bundleInfo = bundleInfo.copy()
                            bundleInfo.issueDate = date
                        }
                        items += (BundleOptionItem.NewspaperBundleInfoItem(
                                bundleInfo,
                                bundle,
                                paymentOptions?.showSingleIssueAsLatest ?: false))
                        if (leftBundles.remove(bundle)) {
                            break
                        }
                    }
                }
            }
        }

        // For each cid with loaded newspapers, collect the active bundles that are free and not
        // prepaid, or paid and covering one cid. Each must have an info for that cid or "all", and
        // a positive price in that info or on the bundle itself.
        cids.forEach { cid ->
            val newspapers = cidResults[cid]?.data
            if (newspapers.isNullOrEmpty()) {
                return@forEach
            }

            leftBundles
                    .filter {
                        it.isActiveOn(getIssueDate()) && ((it.isFree && !it.isPrepaidIssueDateList()) || (!it.isFree && it.getCids().size == 1))
                    }
                    .filter { bundle ->
                        bundle.infos.any { (it.cid == cid || it.cid == "all") }
                    }
                    .filter { bundle ->
                        val priceInfo = bundle.infos.find { it.cid == cid || it.cid == "all" }?.price ?: 0f
                        (priceInfo > 0 || bundle.getPrice() > 0f)
                    }.map { bundle ->
                        val bundleInfo = bundle.infos.find { it.cid == cid || it.cid == "all" }
                        // A paid bundle whose info has no positive price gets the bundle price
                        // written into that info object. For example, an info price of 0 and a
                        // bundle price of 4.99 make the info show 4.99.
                        val price = bundleInfo?.price ?: 0f
                        if (!bundle.isFree && price <= 0 && bundleInfo != null) {
                            bundleInfo.price = (bundle.getPrice())
                        }
                        // Removal happens during mapping, so a bundle goes to the first cid group
                        // that takes it, and later cids no longer see it.
                        leftBundles.remove(bundle)
                        if (bundleInfo == null) null else Pair(bundle, bundleInfo)
                    }.filterNotNull().sortedWith(NewspaperBundleComparator<Any>())
                    .let {
                        if (it.isNotEmpty()) {
                            val newspapers = (newspapers)
                            // The group's newspapers keep their order, with no cid priority and no
                            // date change.
                            items += (BundleOptionItem.BundleGroupItem(it, newspapers.toNewspaperItems(null, null)))
                        }
                    }
        }

        val optionCids = getCids()
        val optionIssueDate = getIssueDate()
        val newspaperOptions = mutableListOf<BundleOptionItem.NewspaperOptionItem>()
        // Remaining paid, active bundles are grouped by their exact cid list; each group becomes
        // one option, with newspapers taken from its first bundle's items.
        val bundlesByCids = leftBundles
                .filter { !it.isFree && it.isActiveOn(getIssueDate()) }
                .groupBy { it.getCids().toList() }

        for ((_, groupBundles) in bundlesByCids) {
            val sortedBundles = groupBundles.sortedWith(BundleSortComparator<Any>())
            val newspapers = groupBundles.first().items.filterIsInstance<Newspaper>().toNewspaperItems(optionCids, optionIssueDate)
            newspaperOptions.add(BundleOptionItem.NewspaperOptionItem(sortedBundles, newspapers))
            leftBundles.removeAll(groupBundles)
        }
        newspaperOptions.sortWith(BundleItemComparator<Any>())
        items.addAll(newspaperOptions)

        // Restore and footer are added only when at least one option exists, so an empty result
        // stays empty.
        if (items.isNotEmpty()) {
            items += (BundleOptionItem.RestorePurchasesItem())
            items += (BundleOptionItem.FooterItem())
        }

        return items
    }

    // Newspapers whose cid is in the given list are moved to the front, keeping their order.
    fun List<Newspaper>.toNewspaperItems(cids: List<String>?, issueDate: Date?): List<HubItem.Newspaper> {
        // For example, [A, B, C] where only C's cid is listed gives [C, A, B]; several matches
        // keep their relative order at the front.
        val result = ArrayList<HubItem.Newspaper>()
        var insertIndex = 0
        for (item in this) {
            var newspaper = item
            if (cids != null && cids.contains(newspaper.cid)) {
                // A matching newspaper is cloned before its date is changed, so the loaded object
                // keeps its own date.
                if (issueDate != null && newspaper.issueDate != issueDate) {
                    newspaper = newspaper.clone() as Newspaper
                    newspaper.issueDate = issueDate
                }
                result.add(insertIndex, HubItem.Newspaper(newspaper))
                insertIndex++
                continue
            }
            result.add(HubItem.Newspaper(newspaper))
        }
        return result
    }

    // The cid list is used when set; otherwise only the cid of the issue response is used.
    fun getCids(): List<String> {
        // With cids null and a response cid of "x" this gives ["x"]; an empty cids list gives an
        // empty result even when the response has a cid.
        val options = paymentOptions
        if (options?.cids == null) {
            options?.getIssueResponse?.cid?.let { return listOf(it) }
        }
        return options?.cids ?: emptyList()
    }

    /** The screen's options (its issue and cids): their bundles and issues are loaded. */
    fun init(options: BundlePaymentOptions) {
        paymentOptions = options
        reload()
    }

    /** Opens sign-in; its result comes back to onActivityResult under 2002, as for a payment. */
    fun signIn() {
        postAction(PaymentAction.OpenScreen(PaymentAction.PaymentScreen.AuthorizeAccount, android.os.Bundle(), 2002))
    }

    fun getIssueDate(): Date? {
        return paymentOptions?.getIssueResponse?.date
    }

    fun reload() {
        // All of reload runs only when this call returns a Service; otherwise nothing happens.
        androidx.recyclerview.widget.g_2.a()?.let { service ->
            observeBundles(service)
            bundleRepository.refresh()
            // Loading is shown only if some source is still loading after the refresh, because
            // sources that finished at once may already have posted items.
            if (bundleRepository.bundlesSubject.value is Resource.Loading<*>
                    || cidResults.values.any { it.isLoading() }
                    || newspapersResult.isLoading()) {
                // setValue must run on the main thread, unlike the postValue used in loadBundles.
                paymentItems.setValue(Resource.Loading())
            }
        }
    }

    fun observeBundles(service: Service) {
        val filter = CatalogFilters.createAllFilter().also {
            it.setService(service)
        }
        // The loader returns the current state, which is stored at once; the callback later
        // replaces it and rechecks through loadBundles.
        getCids().forEach { cid ->
            cidResults[cid] = issueLoader.getIssuesState(Pair<Service, String>(service, cid)) {
                cidResults[cid] = it
                loadBundles()
            }
        }
        // Each call adds one more subscription to the subject; errors go to
        // ErrorConsumer.notifyListeners.
        disposables2.add(bundleRepository.bundlesSubject.subscribe({ loadBundles() }, ErrorConsumer.notifyListeners, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        newspapersResult = filterLoader.load(filter) {
            newspapersResult = it
            loadBundles()
        }
    }

    fun clearCaches() {
        // Only failed cid results are invalidated and reset to Idle, so successful ones are reused
        // by the reload.
        val iterator = cidResults.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.value.isFailed()) {
                val cid = next.key
                issueLoader.invalidate(cid)
                cidResults[next.key] = Resource.Idle()
            }
        }
        // The newspaper result and its loader are reset only when the last load ended in an Error.
        if (newspapersResult is Resource.Error) {
            newspapersResult = Resource.Idle()
            filterLoader.clear()
        }
        reload()
    }

    override fun onCleared() {
        super.onCleared()
        // After base cleanup, this class's subscriptions and both loaders' caches are released.
        disposables2.clear()
        filterLoader.clear()
        issueLoader.clearCache()
    }
}
