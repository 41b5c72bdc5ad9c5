/*
 * Serves the book catalog: paged and filtered book lists, search, licenses, purchase and renewal,
 * all through the injected clients and REST requests, mostly returned as RxJava Singles. Book
 * lists go through fetchBooksWithFallback, which first gets the user's books (from cachedBooks or
 * from the effective-licenses request) and only then requests the page. Two Resource fields hold
 * shared state: availabilityState caches the catalog-availability answer for observeSignedIn and
 * isCatalogLoaded, and pagedResultState makes setEventListener start its load at most once until
 * clear resets it. bannerBooks is filled by the blocking resetCache and read by getActiveBooks.
 */
package app.books

import app.books2.AppSessionConfig
import app.books2.BookRequestContext
import app.books2.BookSearchClient
import app.books2.BookTokenProvider
import app.books3.LicensedBook
import app.dispatch.EventDispatcher as MultiplexFunction
import app.callbacks.MultiplexMapper
import app.catalog.CatalogFilters
import app.catalog.Newspaper
import app.catalog.ResponseMapper
import app.connection.Resource
import app.connection.SwitchMapper
import app.di3.PressReaderApp
import app.callbacks.MultiplexFunction as LicenseMapper
import app.events.MultiConsumer
import app.feed.FeedSection
import app.library.purchase.PurchaseState
import app.license.EffectiveLicenseMapper
import app.api.ResponseMapper as CheckoutMappers
import app.api.ResponseMapper2
import app.presenter.ActivityCallback
import app.resources.OnlineViewResource
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.analytics.customprofiles.ReadIssuesMapper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense
import com.evsanor.pressreader.android.core.net.RestRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.mixed.ObservableConcatMapSingle
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable
import io.reactivex.internal.operators.observable.ObservableToListSingle
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleResumeNext
import io.reactivex.internal.util.ErrorMode
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import io.reactivex.functions.Function
import io.reactivex.SingleSource
import io.reactivex.ObservableSource
import com.evsanor.pressreader.android.core.catalog.books.model.BookActiveLicense
import app.books.ResponseHandler as BookLicenseMapper

class DefaultBooksRepository(
    val bookApi: BookSearchClient,
    @JvmField val bookDataApi: AppSessionConfig,
    val licenseApi: BookRequestContext,
    @JvmField val networkApi: BookTokenProvider
) : BookCatalog {

    /**
     * User's books list; when non-null, fetchBooksWithFallback reuses it instead of requesting
     * effective licenses, and isReadable matches against it by cid. clear does not reset it.
     */
    @JvmField var cachedBooks: List<Book>? = null

    /**
     * Books for the banner, either empty or at least four items; set by resetCache, emptied by
     * clear.
     */
    var bannerBooks = listOf<Book>()

    /**
     * Idle means setEventListener has not started a load since creation or the last clear; any
     * other state makes setEventListener do nothing.
     */
    @JvmField var pagedResultState: Resource<BookPagedResult> = Resource.Idle()
    /**
     * Once Success, observeSignedIn and isCatalogLoaded return its data without any network call,
     * until clear sets it back to Idle.
     */
    @JvmField var availabilityState: Resource<Boolean> = Resource.Idle()
    /**
     * Holds the setEventListener subscription, so clear disposes it.
     */
    val disposables = CompositeDisposable()

    override fun getBooks(
        filter: NewspaperFilter,
        continuation: String?,
        offset: Int
    ): Single<BookPagedResult> {
        // Non-book filters get an empty page at once, without any request.
        if (filter.type != Newspaper.PublicationType.Book)
            return Single.just(BookPagedResult())

        // Each filter type selects the feed sections sent to search, and ALL sends none. A missing
        // booksFilter or another type throws right away, outside the returned Single.
        return when (filter.booksFilter?.type) {
            NewspaperFilter.BooksFilter.BooksFilterType.FEATURED -> fetchBooksWithFallback(
                offset,
                continuation,
                filter
            ) { off, cont, fil ->
                fetchFilteredBooks(off, cont, fil, listOf(FeedSection.featured))
            }
            NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES -> fetchBooksWithFallback(
                offset,
                continuation,
                filter
            ) { off, cont, fil ->
                fetchFilteredBooks(off, cont, fil, listOf(FeedSection.newreleases))
            }
            NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED -> fetchBooksWithFallback(
                offset,
                continuation,
                filter
            ) { off, cont, fil ->
                fetchFilteredBooks(off, cont, fil, listOf(FeedSection.justadded))
            }
            NewspaperFilter.BooksFilter.BooksFilterType.ALL -> fetchBooksWithFallback(
                offset,
                continuation,
                filter
            ) { off, cont, fil ->
                fetchFilteredBooks(off, cont, fil, listOf())
            }
            else -> throw IllegalStateException("Book type should have filter.")
        }
    }

    /**
     * A null id gives an error Single instead of throwing, so callers handle it in the stream.
     */
    override fun renewLicense(book: Book): Single<BookRenewLicense> {
        val id = book.id
        return if (id != null) {
            val api = networkApi
            val request = RestRequest(
                api.getAlternateUrl(),
                api.serviceManager.getDefaultService(),
                "v1/books/$id/license/renew"
            ).post()
            // The POST response is mapped to BookRenewLicense by MultiplexMapper.
            SingleMap(request, MultiplexMapper(api, 3)) as Single<BookRenewLicense>
        } else
            Single.error(Exception("Book id can not be null."))
    }

    /**
     * Posts the body {"ProductToken": token} to the checkout path. The base URL falls back to an
     * empty string when sBookPurchaseServices has no message.
     */
    override fun purchase(bookPurchaseProduct: BookPurchaseProduct): Single<Unit> {
        val api = networkApi
        val request = RestRequest(
            OnlineViewResource.sBookPurchaseServices.firstMessage() ?: "",
            api.serviceManager.getDefaultService(),
            "v1/purchase/checkout"
        )
        val body = JsonObject()
        body.addProperty("ProductToken", bookPurchaseProduct.token)
        request.body = body.toString()
        // Success is reduced to Unit. Errors are passed to downloadLimitMapper, which supplies the
        // replacement Single.
        return request.post().map(ResponseMapper.ignoreJson as Function<Any?, Unit>).onErrorResumeNext(CheckoutMappers.downloadLimitMapper as Function<Throwable, SingleSource<Unit>>)
    }

    /**
     * Blocks the calling thread until the featured search completes, so it must not run on the
     * main thread. 4 is passed as the offset argument of fetchFilteredBooks.
     */
    override fun resetCache() {
        val logger = Timber.Forest
        logger.tag(TAG)
        logger.d("loadBooksForBannerSync")
        try {
            val result = fetchFilteredBooks(
                4,
                null,
                CatalogFilters.createAllFilter(),
                listOf(FeedSection.featured)
            ).blockingGet() as BookPagedResult

            // fewer than four books are not enough for the banner
            bannerBooks =
                if ((result.items?.size ?: 0) < 4) listOf() else result.items ?: listOf()
        } catch (ex: Throwable) {
            // On any failure the error is logged and bannerBooks keeps its previous value.
            val errorLogger = Timber.Forest
            errorLogger.tag(TAG)
            errorLogger.e(ex.message ?: "")
        }
    }

    /**
     * A non-null continuation wins and the query is ignored. Only the first page is searched by
     * query.
     */
    override fun searchBooks(
        query: String,
        offset: Int,
        continuation: String?
    ): Single<BookPagedResult> {
        return continuation?.let {
            bookApi.searchContinuation(offset, it)
        } ?: bookApi.search(offset, query)
    }

    /**
     * The Idle check plus the switch to loading makes repeated calls no-ops until clear, so only
     * one load runs.
     */
    override fun setEventListener(listener: (BookPagedResult) -> Unit) {
        val state = pagedResultState
        if (state is Resource.Idle) {
            pagedResultState = state.toLoading()
            val filter =
                CatalogFilters.`createBooksFilter$default`(
                    NewspaperFilter.BooksFilter(
                        NewspaperFilter.BooksFilter.BooksFilterType.FEATURED
                    ),
                    1
                )

            val disposables = this.disposables
            val availability = observeSignedIn()
            // Availability resolves first, and its Boolean is handed to BookAvailabilityMapper
            // with the FEATURED filter to produce the page. The work runs on the io scheduler and
            // delivers on the main thread.
            val books = SingleFlatMap(availability, BookAvailabilityMapper(this, filter) as Function<Boolean, Single<BookPagedResult>>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // Success goes to MultiConsumer with the listener, errors to ActivityCallback. Adding
            // the observer to disposables lets clear cancel it.
            val observer = ConsumerSingleObserver(
                MultiConsumer(this, listener, 5),
                ActivityCallback(this, 11)
            )
            books.subscribe(observer)
            disposables.add(observer)
        }
    }

    /**
     * Picks the content id. The sample id is used only when preferSample is true and the sample
     * has one; otherwise it is the full content id. For example, preferSample true with no sample
     * falls back to content, and no content either gives "" and the "No content" error.
     */
    override fun getLicense(book: Book, preferSample: Boolean): Single<License> {
        var contentId = if (preferSample) book.sample?.contentId else null

        if (contentId == null) {
            contentId = book.content?.contentId ?: ""
        }

        return if (contentId.isNotEmpty()) {
            val api = licenseApi
            val request = RestRequest(
                OnlineViewResource.sBookAccessServices.firstMessage() ?: "",
                api.serviceManager.getDefaultService(),
                "v1/content/$contentId/license"
            )
            val body = JsonObject()
            // The device id goes in the body, so the license request is tied to this device.
            body.addProperty("deviceKey", api.generalInfo.prefixedDeviceId)
            request.body = body.toString()
            SingleMap(request.post(), LicenseMapper(api, 5)) as Single<License>
        } else
            Single.error(Exception("No content"))
    }

    /**
     * Requests the effective license for the book, maps it, then flatMaps it with the book into a
     * PurchaseState. A book without id is reported as ReadyState with no request.
     */
    override fun getBookInfo(book: Book): Single<PurchaseState> {
        return book.id?.let {
            val api = networkApi
            RestRequest(
                api.getAlternateUrl(),
                api.serviceManager.getDefaultService(),
                "v1/books/$it/licenses/effective"
            ).get()
                .map(EffectiveLicenseMapper(api, 5))
                .flatMap(BookLicenseMapper(this, book, 0) as Function<Any?, SingleSource<PurchaseState>>)
        } ?: Single.just(PurchaseState.ReadyState.INSTANCE)
    }

    override fun refreshBook(book: Book): Single<Book> {
        return bookApi.getBook(book.cid)
    }

    /**
     * True only when a book is given, cachedBooks is loaded and one cached book has the same cid.
     * A null book or a null cache gives false.
     */
    override fun isReadable(book: LicensedBook?): Boolean {
        return book?.let {
            cachedBooks?.firstOrNull { cache -> it.cid == cache.cid }
        } != null
    }

    /**
     * Synchronized so concurrent callers see a consistent availabilityState check.
     */
    @Synchronized
    override fun observeSignedIn(): Single<Boolean> {
        val param = PressReaderApp.getInstance().appConfiguration.catalogSettings.booksSection
        val url = OnlineViewResource.sBookCatalogServices.firstMessage()
        val logger = Timber.Forest
        logger.tag(TAG)
        logger.i("DefaultBooksRepository | isBooksAvailable | param == $param | url == $url")

        // A cached Success answer is returned at once, without logging a second check.
        if (availabilityState is Resource.Success) {
            return Single.just((availabilityState as Resource.Success<Boolean>).data)
        }

        // Only when the books section is on, a catalog URL exists and search is not disabled does
        // it ask the server. Search errors are replaced by ERROR_EMPTY_PAGE. The result passes
        // through BookResultHandler and is mapped to Boolean on the io scheduler. Otherwise the
        // answer is false.
        if (disabledOrUnavailable()) {
            val available = SingleResumeNext(bookApi.search(0), ResponseMapper2.ERROR_EMPTY_PAGE as Function<Throwable, SingleSource<BookPagedResult>>)
            val cached = SingleDoOnSuccess(available, BookResultHandler(this, 0))
            return (SingleMap(cached, MultiplexFunction(this, 5)) as Single<Boolean>)
                .subscribeOn(Schedulers.io())
        }

        return Single.just(false)
    }

    /**
     * Blocking counterpart of observeSignedIn that caches its own answer in availabilityState.
     */
    override fun isCatalogLoaded(): Boolean {
        val param = PressReaderApp.getInstance().appConfiguration.catalogSettings.booksSection
        val url = OnlineViewResource.sBookCatalogServices.firstMessage()
        val logger = Timber.Forest
        logger.tag(TAG)
        logger.i("DefaultBooksRepository | isBooksAvailableSync | param == $param | url == $url")

        if (availabilityState is Resource.Success<Boolean>) {
            return (availabilityState as Resource.Success<Boolean>).data
        }

        if (disabledOrUnavailable()) {
            val state = try {
                // Available means the first search page reports a total above zero. A total of 0,
                // or missing meta, gives false.
                val available = ((bookApi.search(0).subscribeOn(Schedulers.io()).blockingGet() as BookPagedResult).meta?.total ?: 0) > 0
                Resource.Success(available, false)
            } catch (ex: Exception) {
                Timber.Forest.d(ex)
                // A failed search is cached as unavailable, so later calls to either method return
                // false until clear.
                Resource.Success(false, false)
            }
            availabilityState = state
            return state.data
        }

        return false
    }

    /**
     * Resets banner, subscriptions and both states so the next setEventListener and availability
     * check start over. cachedBooks is kept.
     */
    override fun clear() {
        bannerBooks = listOf()
        disposables.clear()
        availabilityState = Resource.Idle()
        pagedResultState = Resource.Idle()
    }

    /**
     * Returns true only when all three hold: booksSection is set, the catalog URL is non-empty and
     * search is not disabled. The two availability methods contact the server only in that case.
     */
    fun disabledOrUnavailable(): Boolean {
        val disabled = PressReaderApp.getInstance().search.isDisabled()
        val param = PressReaderApp.getInstance().appConfiguration.catalogSettings.booksSection
        val url = OnlineViewResource.sBookCatalogServices.firstMessage()
        return param && (url?.isNotEmpty() == true) && !disabled
    }

    fun fetchFilteredBooks(
        offset: Int,
        continuation: String?,
        filter: NewspaperFilter,
        list: List<FeedSection>
    ): Single<BookPagedResult> {
        // A continuation token alone selects the next page. Filters and sections are then ignored.
        if (continuation != null) {
            return bookApi.searchContinuation(offset, continuation)
        }

        val categoriesId = filter.booksFilter?.categoryId?.let { listOf(it) }
        val language = filter.language?.iso?.let { listOf(it) }
        // A contributor is sent only when both id and role are present, otherwise null.
        val creator = filter.booksFilter?.let {
            val contributorId = it.contributorId
            val contributorRole = it.contributorRole
            if (contributorId != null && contributorRole != null) {
                listOf(Pair(contributorId, contributorRole))
            } else {
                null
            }
        }
        val seriesIds = filter.booksFilter?.seriesId?.let { listOf(it) }

        // Each single filter value is wrapped in a one-element list, and null fields stay null.
        return bookApi.search(offset, "", categoriesId, seriesIds, language, creator, list)
    }

    /**
     * The user's books are loaded before the page is requested, so the later mappers see them.
     * activeBooks is called later by CachedBookPageMapper, not here.
     */
    fun fetchBooksWithFallback(
        offset: Int,
        continuation: String?,
        filter: NewspaperFilter,
        activeBooks: (Int, String?, NewspaperFilter) -> Single<BookPagedResult>
    ): Single<BookPagedResult> {
        val cached = cachedBooks
        val preload: Single<List<Book>> = if (cached != null) {
            Single.just(cached)
        } else {
            // loads the effective licenses and resolves each one into its book
            val api = networkApi
            // The effective-licenses response is mapped by MultiplexFunction, and ISSUES_FROM_LIST
            // then turns it into a stream of licenses.
            val licenses = SingleMap(
                RestRequest(
                    api.getAlternateUrl(),
                    api.serviceManager.getDefaultService(),
                    "v1/licenses/effective"
                ).get(),
                MultiplexFunction(api, 6)
            )
            val licenseItems = SingleFlatMapObservable(licenses, ReadIssuesMapper.ISSUES_FROM_LIST as Function<Any?, ObservableSource<BookActiveLicense>>)
            // These checks repeat the prefetch of 2 and capacity hint of 16 passed to the
            // operators just below.
            ObjectHelper.verifyPositive(2, "prefetch")
            // Licenses are resolved to books one after another, in order, with two prefetched.
            // ErrorMode.IMMEDIATE ends the stream at the first failed lookup.
            val books = ObservableConcatMapSingle(licenseItems, SwitchMapper(this, 3) as Function<BookActiveLicense, SingleSource<Book>>, ErrorMode.IMMEDIATE, 2)
            ObjectHelper.verifyPositive(16, "capacityHint")
            // Collects the books into a list and hands it to BookResultHandler on success.
            SingleDoOnSuccess(ObservableToListSingle<Book, MutableList<Book>>(books, 16), BookResultHandler(this, 1)) as Single<List<Book>>
        }

        // A failed preload goes to ResponseMapper.ignoreError for a replacement list. The page
        // request then gets the books from LoadPageRequestMapper.
        val page = SingleFlatMap(
            SingleResumeNext(preload, ResponseMapper.ignoreError as Function<Throwable, SingleSource<List<Book>>>),
            LoadPageRequestMapper(
                this,
                offset,
                continuation,
                filter
            ) as Function<List<Book>, SingleSource<BookPagedResult>>
        )
        // CachedBookPageMapper gets the first page result together with activeBooks and the
        // original paging arguments to build the final page.
        return SingleFlatMap(
            page,
            CachedBookPageMapper(
                activeBooks,
                offset,
                continuation,
                filter,
                this
            ) as Function<BookPagedResult, SingleSource<BookPagedResult>>
        )
    }

    /**
     * Gives the current load state without starting a load.
     */
    override fun observeResults(): Resource<BookPagedResult> {
        return pagedResultState
    }

    /**
     * Returns the banner list filled by resetCache, empty until then or after clear.
     */
    override fun getActiveBooks(): List<Book> {
        return bannerBooks
    }

    companion object {
        private const val TAG = "DefaultBooksRepository"
    }
}
