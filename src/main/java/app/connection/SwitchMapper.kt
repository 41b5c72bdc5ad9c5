/*
 * Implements one RxJava Function whose apply picks one of eighteen mappings from caseIndex: cases
 * 0 to 16 plus a default branch. Each branch casts the stored receiver and the incoming value to
 * the types it expects, so the index, the receiver and the upstream item type must be chosen
 * together when the mapper is built. A mismatched pairing fails with a ClassCastException. Some
 * branches return plain values, suited to map. Others return a Single, an Observable or a Holder,
 * suited to flatMap. The only state is the two fields set in init; every side effect lands on the
 * receiver, app config, preferences, database or event bus.
 */
package app.connection

import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.text.TextUtils
import app.talverex.ReadingSource
import app.books.DefaultBooksRepository
import util.BundleUtils
import bus.EventBus
import app.catalog.Newspaper
import app.catalog.ui2.IssueOrderViewModel
import app.settings2.AppConfig
import app.di3.PressReaderApp
import app.display.AppUtils
import app.download2.Issue
import app.drm.MoshiProvider
import app.event.ConfigChangedEvent
import app.event.ServiceFlag
import app.feed2.ArticleItem
import app.feed2.FeedItem
import app.feed2.PaddingItem
import app.feed2.TitleItem
import app.io.FileIO
import app.issue.access.IssueAccessStatus
import app.issue2.Article
import app.issue2.Issue as IssueInfo
import app.issue2.IssuePage
import app.issue2.PageRect
import app.json.JsonUtils
import app.offline.CollectionCache
import app.payment.PaymentViewModel
import app.api.ResponseMapper
import app.selection.ServiceSelector
import app.session.DeepLinkHandler
import com.android.billingclient.api.PurchaseHistoryRecord
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.core.catalog.books.model.BookActiveLicense
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct
import com.evsanor.pressreader.android.deeplinking.HotspotIntent
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import homefeed.CategoryFeedProvider
import homefeed.IssueFeedProvider
import homefeed.MonitorFeed
import java.io.IOException
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale
import search2.SearchAdapter2
import mylibrary.MyLibraryViewModel
import purchase.PurchaseXmlFormatter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleResumeNext
import timber.log.Timber

/**
 * Several mapping functions merged into one class: [caseIndex] selects the mapping,
 * [receiver] holds the state that mapping works on.
 */
class SwitchMapper(receiver: Any?, switchingField: Int) : Function<Any?, Any?> {
    /**
     * receiver is the object the selected branch works on, such as a repository, view model, feed
     * provider or list; caseIndex selects the branch. Both are set once in init and never
     * reassigned, so one instance always performs the same mapping.
     */
    @JvmField
    val receiver: Any?
    @JvmField
    val caseIndex: Int
    /**
     * Dispatches on caseIndex. Any value not matched by 0 to 16, including a negative one, falls
     * through to the ServiceSelector branch at the end.
     */
    override fun apply(t: Any): Any? {
        when (caseIndex) {
            // Maps any upstream value to a Boolean telling whether the newspaper for the state's
            // cid under its service is free. The incoming value t is ignored.
            0 -> {
                val receiverCast = receiver as OrderHelper
                val state = receiverCast.state
                val service = state.service
                // Lookup needs a service. Without one np stays null and the branch returns false
                // rather than throwing.
                val np: Newspaper? =
                    if (service != null) receiverCast.libraryManager.findByCid(
                        service,
                        state.cid
                    ) else null
                return np != null && np.isFree
            }
            // Discards the upstream value and emits the stored receiver string in its place.
            1 -> {
                return receiver as String?
            }
            // Parses a Gson element with the stored Moshi adapter by serialising it back to a JSON
            // string.
            2 -> {
                val receiverCast = receiver as JsonAdapter<*>
                val result = t as JsonElement
                // Only a JSON object is parsed. An array, primitive or JSON null throws an
                // IOException, which inside an Rx map surfaces as an onError with that message.
                return if (result.isJsonObject) receiverCast.fromJson(result.toString()) else throw IOException(
                    "Invalid non-JSON response"
                )
            }
            // Turns an active book license into a Single that loads the full Book by the license's
            // bookId, so this branch belongs in a flatMap.
            3 -> {
                val receiverCast = receiver as DefaultBooksRepository
                val bookActiveSubscription = t as BookActiveLicense
                // SingleResumeNext subscribes to the book request. If that request fails, it
                // switches to the Single produced by bookFallbackMapper from the error, so the
                // stream does not end on a failed fetch.
                return SingleResumeNext(
                    receiverCast.bookApi.getBook(bookActiveSubscription.bookId),
                    ResponseMapper.bookFallbackMapper as Function<Throwable, io.reactivex.SingleSource<Book>>
                )
            }
            // Deserialises a single Book with the shared Moshi instance. Unlike case 2, a
            // non-object element yields null instead of an IOException.
            4 -> {
                val result = t as JsonElement
                return if (result.isJsonObject) MoshiProvider.moshi
                    .adapter(Book::class.java).fromJson(result.toString()) else null
            }
            // Deserialises a JSON array into a list of BookPurchaseProduct. Moshi needs the
            // parameterized List<BookPurchaseProduct> type built here because a plain class
            // literal loses the element type.
            5 -> {
                val result = t as JsonElement
                val type = Types.newParameterizedType(
                    MutableList::class.java,
                    BookPurchaseProduct::class.java
                )
                return MoshiProvider.moshi.adapter<MutableList<BookPurchaseProduct>>(type)
                    .fromJson(result.toString())
            }
            // Resolves a deep-link Uri into an Intent by applying, in order, the token, path,
            // fallback-path and purchase rules. It then applies locale, exit-button, wakelock and
            // reload options from the same query string. The first rule that produces an intent
            // wins; later rules only run while intent is still null.
            6 -> {
                val receiverCast = receiver as DeepLinkHandler
                var uri = t as Uri
                if (!TextUtils.isEmpty(uri.getQueryParameter("pr_link"))) {
                    val tempPath = uri.getQueryParameter("pr_link")
                    uri =
                        if (tempPath != null && tempPath.contains("://", false)) Uri.parse(tempPath) else Uri.parse(
                            uri.scheme + "://" + uri.host + "/" + tempPath
                        )
                }
                // In SDK simplified mode the fallback path rules further down are skipped, though
                // the earlier rules and the purchase rule still apply.
                var normalUri = true
                if (receiverCast.appConfig.appMode.sdkSimplifiedMode) {
                    normalUri = false
                }
                var intent: Intent? = null
                // normalizePath reduces the Uri to a path name that the string comparisons below
                // match. Most comparisons ignore case.
                val urlPath: String = receiverCast.normalizePath(uri)
                // jwt is checked before token. When both are present, only jwt is fetched.
                if (!TextUtils.isEmpty(uri.getQueryParameter("jwt"))) {
                    // blockingAwait holds the calling thread until the token request completes.
                    // The intent is only created after that, and an error from the fetch is thrown
                    // out of apply.
                    DeepLinkHandler.TOKEN_FETCHER.fetchToken(uri.getQueryParameter("jwt")).blockingAwait()
                    intent = HotspotIntent()
                } else if (!TextUtils.isEmpty(uri.getQueryParameter("token"))) {
                    DeepLinkHandler.TOKEN_FETCHER.fetchToken(uri.getQueryParameter("token")).blockingAwait()
                    intent = HotspotIntent()
                } else if ("download".equals(urlPath, true)) {
                    receiverCast.navigationController.fragmentFactory.showLibrary()
                    intent = receiverCast.createFragmentIntent("MyLibraryFragment")
                    receiverCast.putIfNotEmpty(intent, "cid", uri.getQueryParameter("cid"))
                    receiverCast.putIfNotEmpty(
                        intent,
                        "date",
                        uri.getQueryParameter("date")
                    )
                } else if ("order".equals(
                        urlPath,
                        true
                    ) || "open".equals(
                        urlPath,
                        true
                    ) && TextUtils.isEmpty(
                        uri.getQueryParameter("article_id")
                    )
                ) {
                    // A document-id takes priority over cid and date. Its lookup key is the id
                    // prefixed with doc_id_. When the library has no matching issue, the local
                    // store opens with the document id instead.
                    val docId = uri.getQueryParameter("document-id")
                    if (docId != null) {
                        val newspaper = receiverCast.myLibraryCatalog.findByIssueId("doc_id_" + docId)
                        if (newspaper != null) {
                            intent = receiverCast.navigationController.createIssueIntent(newspaper)
                        } else {
                            receiverCast.navigationController.fragmentFactory.showLocalStore()
                            intent = receiverCast.createFragmentIntent("LocalStoreFragment")
                            intent.putExtra("document_id", docId)
                        }
                    } else {
                        // spcontentid is the fallback when cid is absent, and a missing date
                        // becomes an empty string before buildIntent. forceDownload is passed
                        // through as given, possibly null.
                        var cid = uri.getQueryParameter("cid")
                        if (cid == null) cid = uri.getQueryParameter("spcontentid")
                        var date = uri.getQueryParameter("date")
                        if (date == null) date = ""
                        intent =
                            receiverCast.buildIntent(cid, date, uri.getQueryParameter("forceDownload"))
                    }
                } else if ("publications".equals(
                        urlPath,
                        true
                    )
                ) {
                    receiverCast.navigationController.fragmentFactory.showLocalStore()
                    intent = receiverCast.createFragmentIntent("LocalStoreFragment")
                    val sequenceList: ArrayList<String> = ArrayList<String>()
                    // Unrecognised keys add nothing to the list, but still reach the sequence
                    // update below.
                    for (key in uri.getQueryParameterNames()) {
                        if (key != null) {
                            when (key) {
                                "language" -> {
                                    sequenceList.add("language_iso_code")
                                    receiverCast.putIfNotEmpty(
                                        intent,
                                        "language_iso_code",
                                        uri.getQueryParameter(key)
                                    )
                                }
                                "region" -> {
                                    sequenceList.add("region")
                                    receiverCast.putIfNotEmpty(
                                        intent,
                                        "region",
                                        uri.getQueryParameter(key)
                                    )
                                }
                                "type" -> {
                                    sequenceList.add("publication_type")
                                    receiverCast.putIfNotEmpty(
                                        intent,
                                        "publication_type",
                                        uri.getQueryParameter(key)
                                    )
                                }
                                "category" -> {
                                    sequenceList.add("category")
                                    receiverCast.putIfNotEmpty(
                                        intent,
                                        "category",
                                        uri.getQueryParameter(key)
                                    )
                                }
                                "country" -> {
                                    sequenceList.add("countrycode")
                                    receiverCast.putIfNotEmpty(
                                        intent,
                                        "countrycode",
                                        uri.getQueryParameter(key)
                                    )
                                }
                            }
                        }
                        // The sequence extra is rewritten after every key, so the last write holds
                        // all recognised keys so far. With language=fr&region=ca it ends as
                        // [language_iso_code, region]. With no query parameters it is never set.
                        val sequence: Array<String> =
                            sequenceList.toTypedArray<String>()
                        intent.putExtra("sequence", sequence)
                    }
                }
                // Fallback path rules, run only when no earlier rule produced an intent and the
                // app is not in SDK simplified mode.
                if (intent == null && normalUri) {
                    val confPath: String = receiverCast.normalizePath(uri)
                    // A hotspot_map path is only handled in-app when the navigation option enables
                    // it.
                    val isHotspotMap: Boolean =
                        "hotspot_map".equals(confPath, true)
                    val isHotspotInApp: Boolean =
                        isHotspotMap && receiverCast.appConfig.navigationOptions.hotspotMapEnabled
                    // Non-hotspot paths go through the chain below. A hotspot_map path with the
                    // option off also enters the chain, matches none of its names and leaves
                    // intent null.
                    if (!isHotspotMap || !isHotspotInApp) {
                        if ("channel".equals(
                                confPath,
                                true
                            )
                        ) {
                            receiverCast.navigationController.fragmentFactory.showHome()
                            intent = receiverCast.createFragmentIntent("NewsfeedFragment")
                            receiverCast.putIfNotEmpty(
                                intent,
                                "bookmarkId",
                                uri.getQueryParameter("bookmarkId")
                            )
                        } else {
                            if ("sign-in".equals(
                                    confPath,
                                    true
                                )
                            ) {
                                // The sign-in path opens the login screen. It copies user-name,
                                // password, server and provider into the intent under the login
                                // screen's own extra keys, skipping empty values.
                                receiverCast.navigationController.fragmentFactory.showLogin()
                                intent = receiverCast.createFragmentIntent("AuthorizationFragment")
                                receiverCast.putIfNotEmpty(
                                    intent,
                                    "username",
                                    uri.getQueryParameter("user-name")
                                )
                                receiverCast.putIfNotEmpty(
                                    intent,
                                    "password",
                                    uri.getQueryParameter("password")
                                )
                                receiverCast.putIfNotEmpty(
                                    intent,
                                    "SERVER_URL",
                                    uri.getQueryParameter("server")
                                )
                                receiverCast.putIfNotEmpty(
                                    intent,
                                    "provider",
                                    uri.getQueryParameter("provider")
                                )
                            } else {
                                // The shared path returns no intent. It only switches the shared
                                // app config into SDK simplified mode and turns off
                                // sharing-related features. Any later call of this branch with the
                                // same config will therefore skip these fallback path rules.
                                if ("shared".equals(
                                        confPath,
                                        true
                                    )
                                ) {
                                    receiverCast.appConfig.appMode.sdkSimplifiedMode = true
                                    receiverCast.appConfig.sdkModeOptions.allowAddAccount = false
                                    receiverCast.appConfig.sdkModeOptions.disableSuggestInstallReaderApp = true
                                    receiverCast.appConfig.featureFlags.hideSharing = true
                                    receiverCast.appConfig.featureFlags.voteEnabled = false
                                    receiverCast.appConfig.featureFlags.commentsEnabled = false
                                    receiverCast.appConfig.featureFlags.bookmarksEnabled = false
                                } else {
                                    if ("issue_gift".equals(
                                            confPath,
                                            true
                                        )
                                    ) {
                                        receiverCast.navigationController.fragmentFactory.showHome()
                                        intent = receiverCast.createFragmentIntent("NewsfeedFragment")
                                        receiverCast.putIfNotEmpty(
                                            intent,
                                            "bookmarkId",
                                            uri.getQueryParameter("bookmarkId")
                                        )
                                        receiverCast.putIfNotEmpty(
                                            intent,
                                            "campaignId",
                                            uri.getQueryParameter("campaignId")
                                        )
                                        receiverCast.putIfNotEmpty(
                                            intent,
                                            "cid",
                                            uri.getQueryParameter("cid")
                                        )
                                    } else {
                                        // Unlike its neighbours, news_feed is compared
                                        // case-sensitively. The mode extra is always the TopNews
                                        // name.
                                        if ("news_feed" == confPath) {
                                            receiverCast.navigationController.fragmentFactory.showHome()
                                            intent = receiverCast.createFragmentIntent("NewsfeedFragment")
                                            receiverCast.putIfNotEmpty(
                                                intent,
                                                "mode",
                                                ReadingSource.TopNews.name
                                            )
                                            receiverCast.putIfNotEmpty(
                                                intent,
                                                "articleId",
                                                uri.getQueryParameter("articleId")
                                            )
                                        } else {
                                            // Opens an external browser view for the url
                                            // parameter. Without url, intent stays null and later
                                            // rules may still apply.
                                            if ("open-web-page".equals(
                                                    confPath,
                                                    true
                                                )
                                            ) {
                                                val webUrl = uri.getQueryParameter("url")
                                                if (webUrl != null) {
                                                    intent = Intent(Intent.ACTION_VIEW)
                                                    intent.setData(
                                                        Uri.parse(webUrl)
                                                    )
                                                }
                                            } else {
                                                if ("campaign".equals(
                                                        confPath,
                                                        true
                                                    )
                                                ) {
                                                    receiverCast.navigationController.fragmentFactory.showCampaign()
                                                    intent = receiverCast.createFragmentIntent("CampaignLandingFragment")
                                                    receiverCast.putIfNotEmpty(
                                                        intent,
                                                        "id",
                                                        uri.getQueryParameter("id")
                                                    )
                                                } else {
                                                    // Both premium trial paths open the local store and
                                                    // pass the matched path itself, so the store can
                                                    // tell the two apart.
                                                    if ("premiumtrial-details".equals(
                                                            confPath,
                                                            true
                                                        ) || "premiumtrial-try".equals(
                                                            confPath,
                                                            true
                                                        )
                                                    ) {
                                                        receiverCast.navigationController.fragmentFactory.showLocalStore()
                                                        intent = receiverCast.createFragmentIntent("LocalStoreFragment")
                                                        receiverCast.putIfNotEmpty(
                                                            intent,
                                                            "trial_path",
                                                            confPath
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (isHotspotInApp) {
                        receiverCast.navigationController.fragmentFactory.showHotspotMap()
                        intent = receiverCast.createFragmentIntent("HotspotMapFragment")
                        receiverCast.putIfNotEmpty(intent, "search", uri.getQueryParameter("search"))
                        // Each map-bound corner value is added as a Double extra. A value that
                        // does not parse, such as abc, is logged at debug level and omitted while
                        // the other corners are still processed.
                        val locationFields = arrayOf(
                            "northEastLat",
                            "northEastLng",
                            "southWestLat",
                            "southWestLng"
                        )
                        for (key in locationFields) {
                            val value = uri.getQueryParameter(key)
                            if (value != null && !value.isEmpty()) {
                                try {
                                    val d = value.toDouble()
                                    intent.putExtra(key, d)
                                } catch (t: Throwable) {
                                    Timber.Forest.d(t)
                                }
                            }
                        }
                    }
                }
                // Last rule: purchase links, honoured only when the app mode is active and the
                // build allows purchases. This rule matches on the Uri host, not on the normalised
                // path, and ignores simplified mode.
                if (intent == null && receiverCast.appConfig.appMode.active) {
                    if (receiverCast.appConfig.appBuild
                            .isPurchaseEnabled && "purchase" == uri.host
                    ) {
                        // maincid stands in for a missing cid. The order parameter is passed as
                        // buildIntent's third argument, where the order and open rule passes
                        // forceDownload.
                        var cid = uri.getQueryParameter("cid")
                        if (cid == null) cid = uri.getQueryParameter("maincid")
                        var date = uri.getQueryParameter("date")
                        if (date == null) date = ""
                        intent =
                            receiverCast.buildIntent(cid, date, uri.getQueryParameter("order"))
                    }
                }
                // A language parameter applies even when no intent was found. An empty value
                // clears the locale override.
                var language = uri.getQueryParameter("language")
                if (language != null) {
                    val config: AppConfig = receiverCast.appConfig
                    if (TextUtils.isEmpty(language)) {
                        config.locale = null
                    } else {
                        // Splits a value at the first hyphen. en-US becomes Locale(en, US). A
                        // value with no hyphen, or one starting with a hyphen such as -US, is used
                        // whole as the language.
                        val divider = language.indexOf("-")
                        if (divider > 0) {
                            val l: String = language.substring(0, divider)
                            val c: String = language.substring(divider + 1)
                            config.locale = Locale(l, c)
                        } else {
                            config.locale = Locale(language)
                        }
                    }
                    // applyLocale runs after every change, including clearing the locale.
                    config.applyLocale()
                }
                // The language variable is reused to hold the exit_button text. Only a non-empty
                // value overwrites the configured text.
                language = uri.getQueryParameter("exit_button")
                if (!TextUtils.isEmpty(language)) {
                    receiverCast.appConfig.sdkModeOptions.exitButtonText = language
                }
                val wakelock = uri.getQueryParameter("wakelock")
                // Only the exact value on forces the wake lock. Other values leave the current
                // setting untouched rather than turning it off.
                if ("on" == wakelock) {
                    receiverCast.appConfig.sdkModeOptions.forceWakeLock = true
                }
                val reloadCatalog = uri.getQueryParameter("reloadCatalog")
                // reloadCatalog=1 is only attached when some rule produced an intent.
                if (intent != null && "1" == reloadCatalog) {
                    intent.putExtra("reloadCatalog", true)
                }
                // The intent, possibly null, is wrapped in a Holder, so the branch always returns
                // a non-null object.
                return Holder(intent)
            }
            // Completes missing layout sizes for the loaded issues. It may derive and persist the
            // view model's thumbnail size, then queues every issue in pendingIssues and passes the
            // same list on.
            7 -> {
                val receiverCast = receiver as MyLibraryViewModel
                val items = t as List<Issue>
                for (item in items) {
                    // An issue whose pageCount or columnCount is zero takes both values from the
                    // layout rect read by IssuePage. A null rect leaves the zeros in place, and
                    // the issue is then skipped for sizing.
                    if (item.pageCount == 0 || item.columnCount == 0) {
                        val size: PageRect? = IssuePage.layoutRectFromCursor(item)
                        if (size != null) {
                            item.pageCount = size.width
                            item.columnCount = size.height
                        }
                    }
                    val pageCount: Int = item.pageCount
                    val columnCount: Int = item.columnCount
                    if (pageCount != 0 && columnCount != 0) {
                        val width: Int = receiverCast.width
                        val height: Int = receiverCast.height
                        // The size is computed only while the view model's width or height is
                        // still zero. Once both are set, later issues do not recompute it.
                        if (width == 0 || height == 0) {
                            val rowCount: Int = receiverCast.columnCount
                            val colCount: Int = receiverCast.rowCount
                            // Height follows the issue's columnCount to pageCount ratio scaled by
                            // width. For example, with width 300, columnCount 4 and pageCount 3,
                            // height becomes (4f / 3 * 300).toInt() = 400.
                            receiverCast.height = (columnCount.toFloat() / pageCount * width).toInt()
                            // The cap is half of colCount, or a third on large screens when
                            // colCount exceeds rowCount. colCount holds the view model's rowCount
                            // and rowCount holds its columnCount.
                            val maxHeight: Double =
                                colCount * (if (AppUtils.isLargeScreen() && colCount > rowCount) 0.33 else 0.5)
                            // Capping keeps the aspect ratio. With the 400 above and colCount 600
                            // on a normal screen, maxHeight is 300, width becomes (300.0 / 400 *
                            // 300).toInt() = 225 and height 300.
                            if (receiverCast.height > maxHeight) {
                                receiverCast.width = (maxHeight / receiverCast.height * receiverCast.width).toInt()
                                receiverCast.height = maxHeight.toInt()
                            }
                            // The computed height is saved to the server config preferences with
                            // apply, which writes asynchronously. The saved height is the capped
                            // value.
                            PressReaderApp.getInstance().getServerConfig().prefs.edit()
                                .putInt("publications_last_calculated_height", receiverCast.height)
                                .apply()
                        }
                    }
                }
                receiverCast.pendingIssues.addAll(items)
                return items
            }
            // Uploads purchase history for the service of the current issues response. Records
            // without SKUs are dropped, and each remaining record is formatted by
            // PurchaseXmlFormatter. The fragments are concatenated with no separator into a single
            // string payload. The upload call's result is returned as is.
            8 -> {
                val receiverCast = receiver as PaymentViewModel
                val list = t as List<PurchaseHistoryRecord>
                return receiverCast.inAppDataSource.uploadPurchases(
                    receiverCast.getIssuesResponse().service,
                    list
                        .filter { record -> record.skus.isNotEmpty() }
                        .joinToString("", transform = PurchaseXmlFormatter.INSTANCE as (PurchaseHistoryRecord) -> CharSequence)
                )
            }
            // Stores the featured order from a recommendations response on the newspapers rows of
            // this service. It posts a ConfigChangedEvent when the write commits, then re-emits
            // the response as a Single for flatMap.
            9 -> {
                val service = receiver as Service
                val response = t as FeaturedContentRecommendedResponse
                val catalog = PressReaderApp.getInstance().getCatalog()
                val items = response.items
                // Null items leave featuredCids null, so the transaction below only clears the
                // flags.
                val featuredCids: List<String?>? = items?.map { item -> item.data.cid }
                var updated = false
                val database: SQLiteDatabase? =
                    PressReaderApp.getInstance().dataStore.getDatabase()
                // Without a database nothing is written, updated stays false and no event is
                // posted, but the response is still returned.
                if (database != null) {
                    try {
                        val v: ContentValues = ContentValues()
                        v.put("title_is_featured", 0)
                        v.put("featured_order_num", 0)
                        // Clearing and re-marking share one transaction, so a reader never sees
                        // the service with its old flags cleared but the new ones not yet set.
                        database.beginTransaction()
                        database.update(
                            "newspapers",
                            v,
                            "service_id=?",
                            arrayOf<String>(service.serviceId.toString())
                        )
                        // The same ContentValues is reused. title_is_featured becomes 1 and
                        // featured_order_num counts from 1 in response order, so cids [a, b] get
                        // orders 1 and 2. A cid with no row for this service updates nothing.
                        if (featuredCids != null) {
                            v.put("title_is_featured", 1)
                            var i = 1
                            for (cid in featuredCids) {
                                v.put("featured_order_num", i++)
                                database.update(
                                    "newspapers",
                                    v,
                                    "cid=? AND service_id=?",
                                    arrayOf(
                                        cid,
                                        service.serviceId.toString()
                                    )
                                )
                            }
                        }
                        // On an exception this line is skipped. endTransaction then rolls back
                        // both the clearing and the marking, and updated stays false.
                        database.setTransactionSuccessful()
                        updated = true
                    } catch (e: Exception) {
                        Timber.e(e)
                    } finally {
                        database.endTransaction()
                    }
                }
                if (updated) {
                    EventBus.instance.post(ConfigChangedEvent())
                }
                return Single.just(response)
            }
            // Pairs the upstream list, first, with the stored list, second, without inspecting
            // either.
            10 -> {
                val newspapers = receiver as List<*>
                val dataInfo = t as List<*>
                return Pair(dataInfo, newspapers)
            }
            // Stamps the provider's section onto every article item so each article knows which
            // home feed section it came from. With no section, the items pass through unchanged.
            // The list is returned as a Single for flatMap.
            11 -> {
                val receiverCast = receiver as CategoryFeedProvider
                val feedItems = t as List<FeedItem>
                if (receiverCast.section != null) {
                    for (item in feedItems) {
                        // view type 2 marks article items
                        if (item.getViewType() == 2) {
                            (item as ArticleItem).article
                                .setHomeFeedSection(receiverCast.section)
                        }
                    }
                }
                return Single.just(feedItems)
            }
            // Reads a monitor feed page. An empty Articles array marks the feed enabled and yields
            // a single PaddingItem. A non-empty array stores the next-page Token before delegating
            // to parseItems. A missing or non-array Articles field yields an error Single.
            12 -> {
                val receiverCast = receiver as MonitorFeed
                val tCast = t as JsonElement
                val feedJson = tCast.asJsonObject
                if (feedJson.has("Articles")) {
                    val articles = feedJson["Articles"]
                    if (articles.isJsonArray) {
                        val articlesArray = articles.asJsonArray
                        if (articlesArray.size() == 0) {
                            receiverCast.enabled = true
                            val items: MutableList<Any?> = ArrayList<Any?>()
                            items.add(PaddingItem())
                            return Single.just(items)
                        } else {
                            // The page token is saved before parsing, so it is updated even if
                            // parseItems later fails.
                            receiverCast.pageToken = feedJson["Token"].asString
                            return receiverCast.parseItems(articlesArray)
                        }
                    }
                }
                return Single.error<Any>(IOException("Something went wrong"))
            }
            // Builds the issue feed list from loaded articles. Each article is linked to its match
            // in the current layout and grouped under section titles, with repeats of a root
            // display name within one section dropped. The result is emitted as an Observable.
            13 -> {
                val receiverCast = receiver as IssueFeedProvider
                val articles = t as List<Article>
                val language = receiverCast.language
                // A purchase-completed analytics event is sent only when this is not the first
                // load and a language is known.
                if (!receiverCast.firstLoad && language != null) {
                    PressReaderApp.getInstance().analyticsTracker.trackPurchaseCompleted(
                        receiverCast.issue.cid,
                        receiverCast.issue.shortId,
                        language,
                        receiverCast.issue.categoryName
                    )
                }
                receiverCast.moreAvailable = true
                val items = LinkedList<Any?>()
                val hashes = HashSet<String?>()
                var currentName: String? = null
                // Matching is by displayName against the layout's articles, taking the first hit.
                // The scan restarts for every article, so cost grows with both list sizes.
                for (article in articles) {
                    val li: Iterator<Article> =
                        receiverCast.getLayout().articles.iterator()
                    var originalArticle: Article? = null
                    while (li.hasNext()) {
                        val candidate: Article = li.next()
                        if (candidate.displayName == article.displayName) {
                            originalArticle = candidate
                            break
                        }
                    }
                    // A matched article inherits the layout's page and issue. Missing values on
                    // either side are replaced by new empty IssuePage and Issue objects, so the
                    // page read below is never null.
                    if (originalArticle != null) {
                        article.fallbackPublication =
                            originalArticle.fallbackPublication
                        if (article.fallbackPublication == null) article.fallbackPublication =
                            IssuePage()
                        article.issue = originalArticle.issue ?: IssueInfo()
                    } else {
                        article.fallbackPublication = IssuePage()
                        article.issue = IssueInfo()
                    }
                    val page: IssuePage = article.fallbackPublication
                    // A TitleItem is added whenever the section name differs from the previous
                    // article's. TextUtils.equals treats two nulls as equal, so leading articles
                    // without a section get no title.
                    if (!TextUtils.equals(currentName, page.sectionName)) {
                        currentName = page.sectionName
                        items.add(TitleItem(currentName, page.pageIndex))
                        // Clearing the set makes deduplication apply only within a run of one
                        // section. For example, sections A, A, B whose articles all share root x
                        // give: title A, x, title B, x.
                        hashes.clear()
                    }
                    val rootName = article.getRootDisplayName()
                    if (hashes.contains(rootName)) {
                        continue
                    }
                    // Articles without a cover image get one picked by the layout manager before
                    // the item is created.
                    if (article.coverImage == null) {
                        article.coverImage = receiverCast.layoutManager.pickImage(article)
                    }
                    val cfg: ArticleItem.ArticleConfig =
                        ArticleItem.ArticleConfig(true, true, true, true, 112)
                    items.add(ArticleItem(article, cfg))
                    hashes.add(rootName)
                }
                return Observable.just(items)
            }
            // Appends the given collection to the cached collections JSON, saves the whole array
            // back through the cache and returns it.
            14 -> {
                val receiverCast = receiver as CollectionCache
                val collections = t as Collection
                // Reads and parses all of collections_cache from app-private storage.
                // openFileInput throws when the file does not exist. The content must be a JSON
                // array for the asJsonArray call below to succeed.
                val oldCollections: JsonElement = JsonParser()
                    .parse(FileIO.readAll(PressReaderApp.getInstance().applicationContext.openFileInput("collections_cache")).toString())
                val collectionsJson = oldCollections.asJsonArray
                val builder: JsonUtils.JsonBuilder = JsonUtils.JsonBuilder()
                builder.json.addProperty("type", collections.type)
                builder.json.addProperty("name", collections.displayName)
                builder.json.addProperty("isPublic", collections.isPublic)
                // A non-empty server id is stored as id. Otherwise the offline id is used when
                // present. With neither, the entry is saved without any identifier.
                if (!TextUtils.isEmpty(collections.collectionId)) {
                    builder.json.addProperty("id", collections.collectionId)
                } else {
                    val offlineId = collections.offlineId
                    if (offlineId != null) {
                        builder.json.addProperty("offline_id", offlineId)
                    }
                }
                collectionsJson.add(builder.json)
                receiverCast.saveCache(oldCollections)
                return oldCollections
            }
            // Puts the upstream suggestion list into the recommendations of the value held by
            // lastResults, then returns that same object, changed in place rather than copied.
            15 -> {
                val receiverCast = receiver as SearchAdapter2
                val list = t as List<*>
                val result = receiverCast.lastResults
                result.value.recommendations = list as List<app.api.SearchApi.Suggestion>?
                return result
            }
            // Re-emits the access status unchanged as a Single, so it can be used in a flatMap.
            16 -> {
                val receiverCast = receiver as IssueOrderViewModel
                val issueAccessStatus = t as IssueAccessStatus
                return Single.just(issueAccessStatus)
            }
            else -> {
                // Default branch: clears the selector's pending value and maps the service flag to
                // its enabled Boolean.
                val receiverCast = receiver as ServiceSelector
                val serviceFlag = t as ServiceFlag
                receiverCast.pending = null
                return serviceFlag.enabled
            }
        }
    }

    /**
     * Copies the constructor arguments into the public fields. The constructor parameter
     * switchingField becomes caseIndex.
     */
    init {
        this.receiver = receiver
        caseIndex = switchingField
    }
}
