/*
 * Applies one of nineteen numbered transformations, or a default one, to each incoming value,
 * choosing by caseId and casting the captured receiver and the input to the types that branch
 * expects. The branches parse JSON responses into licenses, publications and feed items, build
 * retry timers and error flowables, rewrite deep-link URIs into internal routes, open HTTP
 * streams, and wrap billing, favorites and file-move work in Rx sources. The receiver and caseId
 * are fixed at construction, but several branches change the receiver object itself, such as
 * tokens, page indexes and result holders. If a case number is paired with the wrong receiver or
 * input type, the cast fails with ClassCastException before any work is done.
 */
package app.callbacks

import app.flow.RalraRoPresenter
import app.flow.ReactiveHandler
import android.net.Uri
import android.text.TextUtils
import io.reactivex.internal.functions.Functions
import app.auth.RenderSource
import com.bumptech.glide.load.HttpException
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.issue.BookLicenseController
import app.library.BooksViewModel
import io.reactivex.internal.operators.completable.CompletableCreate
import app.issue2.Article
import app.issue2.FeedItem as ArticleRef
import io.reactivex.internal.operators.flowable.FlowableCreate
import io.reactivex.internal.operators.flowable.FlowableError
import io.reactivex.internal.operators.flowable.FlowableTimer
import app.article.parser.ArticleParser
import app.drm.IssueMoveTask
import app.drm.MoshiProvider
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleOnErrorReturn
import app.catalog.CatalogFilters
import app.catalog.Newspaper
import app.catalog.ActionCallback
import app.catalog.ResponseMapper
import app.download2.Issue
import homefeed.BookmarksFeed
import homefeed.FeedProvider
import app.dispatch.EventDispatcher as AccessStatusFunction
import app.dispatch.TaskDispatcher
import app.di3.PressReaderApp
import app.catalog.ui2.IssueOrderViewModel
import favorites.FavoritesUpdater
import app.feed2.ArticleItem
import app.feed2.FeedItem
import io.reactivex.schedulers.Schedulers
import app.issue.access.IssueAccessStatus
import com.bumptech.glide.util.ContentLengthInputStream
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import app.catalog5.Publication
import app.discussion.CollectionList
import app.net.RetryPolicy
import app.catalog6.PublicationApi
import app.catalog6.PublicationParser
import search2.SearchAdapter2
import app.glide.rx.RxUrlFetcher
import io.reactivex.functions.Function
import logging.Logger
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Runs one of several function bodies, selected by [caseId], against the captured [receiver].
 */
class MultiplexFunction(@JvmField val receiver: Any?, @JvmField val caseId: Int) : Function<Any, Any?> {

    /**
     * Declared with IOException so Java callers see the checked exceptions that the HTTP branch
     * can throw from opening and reading a connection.
     */
    @Throws(IOException::class)
    override fun apply(t: Any): Any? {
        // Each branch's last expression is the result, but a few branches leave apply early with
        // an explicit return.
        return when (caseId) {
            18 -> {
                val adapter = receiver as SearchAdapter2
                val response = t as List<Nothing>
                // The adapter's existing result holder is changed in place and returned, so anyone
                // already holding lastResults sees the new sources.
                val result = adapter.lastResults
                result.value.sources = response
                result
            }
            17 -> {
                val retryPolicy = receiver as RetryPolicy
                val error = t as Throwable
                // The count is incremented before the comparison, so with maxRetries 3 the first
                // and second errors (counts 1 and 2) schedule a delay, and the third (count 3)
                // passes the error on.
                if (++retryPolicy.retryCount < retryPolicy.maxRetries) {
                    val delay = retryPolicy.retryDelay
                    val unit = TimeUnit.MILLISECONDS
                    val scheduler = Schedulers.computation()
                    Objects.requireNonNull(unit, "unit is null")
                    Objects.requireNonNull(scheduler, "scheduler is null")
                    // Negative delays are clamped to zero, and the single timer tick runs on the
                    // computation scheduler.
                    FlowableTimer(Math.max(0L, delay), unit, scheduler)
                } else {
                    Objects.requireNonNull(error, "throwable is null")
                    // Wraps the original throwable so the subscriber receives the same error
                    // instance that ended the retries.
                    FlowableError(Functions.justCallable(error))
                }
            }
            16 -> {
                val vm = receiver as BookmarksFeed
                val json = t as JsonElement
                val rootObj = json.asJsonObject
                if (rootObj.has("items")) {
                    val meta = rootObj.get("meta").asJsonObject
                    // The paging token is only replaced when meta carries a non-null value, so a
                    // response without one keeps the previous token.
                    if (meta.has("lastToken") && !meta.get("lastToken").isJsonNull) {
                        vm.token = meta.get("lastToken").asString
                    }
                    val items = rootObj.get("items")
                    // A null items value and an empty array both fall back to the placeholder
                    // content instead of an empty feed.
                    if (items.isJsonNull) {
                        return vm.loadPlaceholder()
                    }
                    if (items.isJsonArray) {
                        val array = items.asJsonArray
                        return if (array.size() == 0) vm.loadPlaceholder() else vm.parseItems(array).toObservable()
                    }
                }
                // Reached when items is missing or is neither null nor an array, and turns that
                // shape into an error stream.
                Observable.error<Any>(IOException("Something went wrong"))
            }
            15 -> {
                val feedItemsJson = receiver as JsonArray
                val mFeedItems = t as List<FeedItem>
                // With an empty related-article array, the feed list is returned untouched and no
                // styles are set.
                if (feedItemsJson.size() > 0) {
                    val articles = HashMap<String, Any?>(feedItemsJson.size())
                    for (element in feedItemsJson) {
                        try {
                            // Parsed articles are keyed by their Id string, so for a duplicate Id
                            // the later element overwrites the earlier one.
                            articles[element.asJsonObject.get("Id").asString] =
                                ArticleParser.parseArticle(element.asJsonObject)
                        } catch (e: Exception) {
                            // A failing element is logged and skipped, so one malformed article
                            // does not drop the others.
                            Logger.error(e)
                        }
                    }
                    for (feedItem in mFeedItems) {
                        if (feedItem is ArticleItem) {
                            val article = feedItem.article
                            if (article.mediaList != null) {
                                // Each reference whose id was parsed adds that article to this
                                // item's media list, tagged with the reference's section, and ids
                                // without a parsed article are ignored.
                                for (ref in article.feedItems as ArrayList<ArticleRef>) {
                                    if (articles.containsKey(ref.id)) {
                                        val related = articles[ref.id] as Article?
                                        if (related != null) {
                                            related.setHomeFeedSection(ref.section)
                                            feedItem.article.mediaList!!.add(related)
                                        }
                                    }
                                }
                            }
                            // The style is set on every ArticleItem, including those whose
                            // mediaList is null.
                            feedItem.style = ArticleItem.ArticleConfig(false, false, false, false, true, true, true)
                        }
                    }
                }
                // Returns the same list object, now mutated, rather than a copy.
                mFeedItems
            }
            14 -> {
                val vm = receiver as FeedProvider
                val items = t as List<FeedItem>
                // The provider records the page and the list passes through unchanged for the next
                // stage.
                vm.appendItems(items)
                items
            }
            13 -> {
                val presenter = receiver as RalraRoPresenter
                val rows = t as List<FeedItem>
                presenter.flattenItems(rows)
            }
            12 -> {
                val filter = receiver as NewspaperFilter
                val result = t as List<Newspaper>
                // Sorting uses the filter's current sort setting with an empty extra list.
                CatalogFilters.sortPublications(result, filter.sort, emptyList())
            }
            11 -> {
                val loader = receiver as BaseRenderView.PdfTileOverlay
                val chunk = t as BaseRenderView.TileSet
                val source = RenderSource(loader, chunk, 6)
                val mode = BackpressureStrategy.LATEST
                Objects.requireNonNull(mode, "mode is null")
                // LATEST backpressure keeps only the newest pending item when the consumer is
                // slow, so stale tile results are dropped rather than queued.
                FlowableCreate(source, mode)
            }
            10 -> {
                val booksViewModel = receiver as BooksViewModel
                // The incoming value is ignored and the view model's own source becomes the
                // result.
                booksViewModel.loadTranslatedBooks()
            }
            9 -> {
                // The input is ignored; the captured license is wrapped with no message.
                BookLicenseController.LicenseWithMessage(receiver as License, null)
            }
            8 -> {
                val book = receiver as Book
                val response = t as BookLicenseController.LicenseWithMessage
                // Keeps the book alongside its license response so later stages have both.
                Pair(book, response)
            }
            7 -> {
                val deepLinkUri = t as Uri
                deepLinkUri.run {
                    // Every route built below starts from this copy of the link's query.
                    // getQueryParameter returns only the first value, so ?a=1&a=2 carries on as
                    // a=1.
                    val query = Uri.Builder()
                    queryParameterNames.forEach { parameter ->
                        query.appendQueryParameter(parameter, getQueryParameter(parameter))
                    }

                    // The patterns are tried in order and the first match wins. The catalog test
                    // must come before the classical one because "/catalog/x" would also match the
                    // two-segment pattern.
                    path.let { path ->
                        when {
                            path.equals("/hotspot/map", ignoreCase = true) -> {
                                Single.just(query.path("hotspot_map").build())
                            }
                            (path != null) -> {
                                // For "/@news/123" this gives profileId "news" and bookmarkId
                                // "123". For "/@news" the bookmarkId is an empty string.
                                val matchChannelLink = Pattern.compile("/@([^/]+)/?(.*)").matcher(path)
                                if (matchChannelLink.matches()) {
                                    Single.just(query
                                        .path("channel")
                                        .appendQueryParameter("profileId", matchChannelLink.group(1))
                                        .appendQueryParameter("bookmarkId", matchChannelLink.group(2))
                                        .build())
                                } else {
                                    // "/catalog/sports/tennis" yields catPath "sports/tennis",
                                    // which is resolved by a server request. A bare "/catalog" or
                                    // "/catalog/" goes straight to the publications route.
                                    val matchOldCatalogLink = Pattern.compile("/catalog/?(.*)", Pattern.CASE_INSENSITIVE).matcher(path)
                                    if (matchOldCatalogLink.matches()) {
                                        query.path("publications")

                                        matchOldCatalogLink.group(1).let { catPath ->
                                            if (catPath.isNullOrEmpty()) {
                                                Single.just(query.build())
                                            } else {
                                                val service = PressReaderApp.getInstance().router.getDefaultService()
                                                val request = RestRequest(service, "catalog/navigationpath")
                                                request.addParam("prefer", "Category")
                                                request.addParam("pathUri", catPath)
                                                // A failed navigation-path request is turned into a
                                                // value built from the same query builder, so the
                                                // deep link yields a URI instead of an error.
                                                SingleOnErrorReturn(
                                                    SingleMap(request.send(), ReactiveHandler(query, 3)),
                                                    TaskDispatcher(query, 4),
                                                    null
                                                )
                                            }
                                        }
                                    } else {
                                        // This matches links such as "/us/times" or
                                        // "/us/times/latest/textview". The country and publication
                                        // segments are sent to the resolve request, and the whole
                                        // matcher goes to the mapping callback.
                                        val matchClassicalLink = Pattern.compile("/([^/]+)/([^/]+)/?([^/]*)/?(textview)?", Pattern.CASE_INSENSITIVE).matcher(path)
                                        if (matchClassicalLink.matches()) {
                                            val service = androidx.recyclerview.widget.g_2.a()
                                            val country = matchClassicalLink.group(1)
                                            val publication = matchClassicalLink.group(2)
                                            val request = RestRequest(service, "client/route/publication/ResolveByCountryAndPublicationName")
                                            request.addParam("country", country)
                                            request.addParam("publication", publication)
                                            // As in the catalog case, a failed resolve request
                                            // turns into a fallback value instead of an error.
                                            SingleOnErrorReturn(
                                                SingleMap(request.send(), ActionCallback(query, matchClassicalLink, 1)),
                                                com.appboy.ui.inappmessage.a_2(query, 3),
                                                null
                                            )
                                        } else {
                                            // "/us/times/12/345" fails the classical pattern
                                            // because its fourth segment is not "textview". It
                                            // matches here, and the last number, 345, becomes the
                                            // articleId.
                                            val matchClassNews = Pattern.compile("/([^/]+)/([^/]+)/(\\d+)/(\\d+)", Pattern.CASE_INSENSITIVE).matcher(path)
                                            if (matchClassNews.matches()) {
                                                Single.just(query
                                                    .path("news_feed")
                                                    .appendQueryParameter("articleId", matchClassNews.group(4))
                                                    .build())
                                            } else {
                                                // Any other non-null path keeps only the copied
                                                // query parameters, with no route path set.
                                                Single.just(query.build())
                                            }
                                        }
                                    }
                                }
                            }
                            else -> Single.just(query.build())
                        }
                    }
                }
            }
            6 -> {
                val targetFolder = receiver as File
                val issue = t as Issue
                // The move runs on the IO scheduler once the returned Completable is subscribed.
                CompletableCreate(IssueMoveTask(targetFolder, issue))
                    .subscribeOn(Schedulers.io())
            }
            5 -> {
                val json = t as JsonElement
                // The Gson tree is turned back into JSON text so that Moshi's License adapter can
                // parse it.
                MoshiProvider.moshi.adapter(License::class.java).fromJson(json.toString())
            }
            4 -> {
                val interestManager = receiver as InterestManagerAlias
                val interests = t as List<app.catalog5.Interest>
                // The page index advances by the value addNewInterests returns after merging the
                // new page into the recent interests, and the new page is passed on unchanged.
                interestManager.pageIndex += interestManager.addNewInterests(interestManager.recentInterests as List<app.catalog5.Interest>, interests)
                interests
            }
            3 -> {
                val publicationApi = receiver as PublicationApi
                val json = t as JsonElement
                // A non-object root, a missing items key and a non-array items value all produce
                // an empty list rather than an error.
                if (json.isJsonObject) {
                    val parser = PublicationParser(publicationApi)
                    val rootObj = json.asJsonObject
                    if (rootObj.has("items")) {
                        val items = rootObj.get("items")
                        if (items.isJsonArray) {
                            val publications = ArrayList<Publication>()
                            for (item in items.asJsonArray) {
                                if (item.isJsonObject) {
                                    // Non-object elements and elements the parser returns as null
                                    // are skipped, so the list can be shorter than the JSON array.
                                    val publication = parser.invoke(item.asJsonObject) as Publication?
                                    if (publication != null) {
                                        publications.add(publication)
                                    }
                                }
                            }
                            return publications
                        }
                    }
                    emptyList<Publication>()
                } else {
                    emptyList<Publication>()
                }
            }
            2 -> {
                val newspaper = receiver as Newspaper
                val collections = t as CollectionList
                // The flag is true when any collection has the id "latest-news", and false for an
                // empty list.
                Pair(newspaper.cid, collections.any { collection ->
                    (collection as Collection).collectionId == "latest-news"
                })
            }
            1 -> {
                val urlFetcher = receiver as RxUrlFetcher
                val urlString = t as String
                val connection = URL(urlString).openConnection() as HttpURLConnection
                // The connection and, below, its stream are stored on the fetcher before the
                // cancellation check, so they stay reachable there even when this branch returns
                // null.
                urlFetcher.connection = connection

                connection.apply {
                    // Both timeouts are 30 seconds, caching is off and redirects are followed
                    // before the response code is read.
                    connectTimeout = 30000
                    readTimeout = 30000
                    useCaches = false
                    doInput = true
                    instanceFollowRedirects = true
                    connect()
                }

                urlFetcher.stream = connection.inputStream

                if (urlFetcher.cancelled) {
                    null
                } else {
                    val responseCode = connection.responseCode
                    // Any status other than 200 becomes an HttpException carrying the server's
                    // message and code.
                    if (responseCode != 200) {
                        throw HttpException(connection.responseMessage, responseCode, null)
                    }
                    // Without a content encoding, the declared length describes the body bytes, so
                    // the stream is wrapped to check it. With an encoding such as gzip, the raw
                    // stream is returned.
                    if (TextUtils.isEmpty(connection.contentEncoding)) {
                        val contentLength = connection.contentLength
                        ContentLengthInputStream.obtain(connection.inputStream, contentLength.toLong())
                    } else {
                        connection.inputStream
                    }
                }
            }
            0 -> {
                val view = receiver as NewspaperView
                val isFavorite = t as Boolean
                // The favorite change goes to the service named by the view's current issue, and
                // its work is moved to the IO scheduler.
                FavoritesUpdater(4).updateFavorite(
                    PressReaderApp.getInstance().router.getService(view.currentIssue.serviceName),
                    view.newspaper,
                    isFavorite
                ).subscribeOn(Schedulers.io())
            }
            else -> {
                val vm = receiver as IssueOrderViewModel
                val accessStatus = t as IssueAccessStatus
                // With no product ids there is nothing to price, so the status passes through as
                // is. Otherwise product details are fetched, reduced by the skuKeys mapper, and
                // then combined with the status.
                if (accessStatus.productIds.isEmpty()) {
                    Single.just(accessStatus)
                } else {
                    SingleMap(
                        SingleMap(vm.billingService.queryProductDetails(accessStatus.productIds), ResponseMapper.skuKeys),
                        AccessStatusFunction(accessStatus, 14)
                    )
                }
            }
        }
    }

}

/**
 * Local alias used only for the receiver cast in case 4.
 */
private typealias InterestManagerAlias = app.books.InterestManager
