/*
 * Binds a bookmarked page set into a home-feed card: page thumbnails, page count, issue date,
 * masthead icon and click handlers. bind looks the issue up in the catalog. If the catalog has a
 * masthead, bind builds the masthead image URL and calls bindPageSets directly. Otherwise it
 * starts an asynchronous server fetch, and that fetch's error path calls bindPageSets without
 * title or masthead. Pending fetches are held in mastheadLoader so unbind can cancel them when the
 * view is recycled.
 */
package app.article.view

import android.view.View
import android.widget.TextView
import app.api.PageSetApi
import app.api.ResponseMapper3
import app.auth.ResultConsumer
import callbacks.ArticleCallbacks
import articles.events.HomeFeedListener
import app.talverex.ReadingSource
import app.catalog.Newspaper
import app.di3.PressReaderApp
import app.discussion.AppConfig
import app.discussion.Bookmark
import app.discussion.IssueClip
import app.discussion.Issue
import app.display.AppUtils
import app.feed2.FeedItem
import app.feed2.PublicationItem
import app.imageloading.ImageLoaderModule
import app.reading.article.ImagePicker
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFlatMap
import com.appboy.ui.widget.b_2

class ArticleBookmarkViewHolder(itemView: View) : ArticleViewHolder3<FeedItem>(itemView) {

    /**
     * The companion names itself FACTORY so Java callers can reach it as a static field.
     */
    companion object ArticleBookmarkFactory { @JvmField val FACTORY = this }

    /**
     * Stored on each bind so the context-menu click handler builds its IssueClip with the service
     * from the latest bind.
     */
    private var service: Service? = null

    @JvmField val statusView: TextView = itemView.findViewById(R.id.status)
    private val pagesAmountView: TextView = itemView.findViewById(R.id.tv_pages_amount)
    private val dateView: TextView = itemView.findViewById(R.id.tv_date)
    private val pagesFrame: PageSetView = itemView.findViewById(R.id.pages_frame)
    private val contextMenuView: View = itemView.findViewById(R.id.image_contextMenu)

    /**
     * Collects the in-flight fetch subscriptions; unbind clears it, which disposes them and leaves
     * the container usable for the next bind.
     */
    private val mastheadLoader = CompositeDisposable()

    override fun bind(service: Service?, data: FeedItem?, listener: HomeFeedListener, callbacks: ArticleCallbacks?, articlePreviewLayoutManager: ImagePicker, mode: ReadingSource) {
        // data must be a non-null PublicationItem; a null reaches the !! below and throws, and any
        // other FeedItem type fails this cast.
        val data = data as PublicationItem?

        this.service = service

        val bookmark: Bookmark = data!!.config
        val cat = PressReaderApp.getInstance().catalog.findByCid(null, bookmark.issueCid)
        // Without a catalog entry or masthead, the title, reading direction and masthead are
        // fetched from the server instead; ResultConsumer binds them from the issue info.
        if (cat == null || cat.masthead == null) {
            val serverCall = PageSetApi.fetchPageSet(service, bookmark.fallbackId)
            // The response of fetchPageSet is flat-mapped through this mapper into a Newspaper,
            // and observeOn delivers the result on the main thread so views can be touched.
            val mapper = ResponseMapper3(service, 2) as io.reactivex.functions.Function<Any, io.reactivex.SingleSource<Newspaper>>
            val source = SingleFlatMap(serverCall, mapper).observeOn(AndroidSchedulers.mainThread())
            // On success ResultConsumer gets the Newspaper together with this holder and the
            // bookmark; on error the pages are still bound, only without title or masthead and
            // with the flag false.
            val observer = ConsumerSingleObserver<Newspaper>(
                    ResultConsumer(this, bookmark, listener, articlePreviewLayoutManager, 3),
                    { bindPageSets(bookmark, null, null, false, listener, articlePreviewLayoutManager) }
            )
            source.subscribe(observer)
            // Registering the observer lets unbind dispose it, so a response that arrives after
            // the holder is recycled does not bind into a different item.
            mastheadLoader.add(observer)
        } else {
            val context = statusView.context
            val mastheadHeight = context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
            var imageUrl: String? = null
            val masthead = cat.masthead
            // The colour masthead image is preferred over the white one; with neither, imageUrl
            // stays null. With mastheadHeight 120 the URL is base + id +
            // "?encoding=png&height=120".
            if (masthead != null) {
                if (masthead.colorImageId != null) {
                    val baseUrl = (AppConfig.getConfigSubject().value as AppConfig).name
                    imageUrl = baseUrl + masthead.colorImageId + "?encoding=png" + String.format("&height=%s", mastheadHeight)
                } else if (masthead.whiteImageId != null) {
                    val baseUrl = (AppConfig.getConfigSubject().value as AppConfig).name
                    imageUrl = baseUrl + masthead.whiteImageId + "?encoding=png" + String.format("&height=%s", mastheadHeight)
                }
            }
            // The catalog's rightToLeft value goes in as the fourth argument, which bindPageSets
            // passes on to populate as hasAudio.
            bindPageSets(bookmark, cat.title, imageUrl, cat.rightToLeft, listener, articlePreviewLayoutManager)
        }
    }

    /**
     * Called from bind with catalog data and from the fetch error path; it fills every per-item
     * view, so each call overwrites what a recycled holder showed.
     */
    fun bindPageSets(
            bookmark: Bookmark,
            catalogTitle: String?,
            masthead: String?,
            hasAudio: Boolean,
            listener: HomeFeedListener,
            articlePreviewLayoutManager: ImagePicker
    ) {
        pagesFrame.setOuterPaddingNeeded(false)
        pagesFrame.populate(
                bookmark.pages as List<Issue>,
                bookmark.maxHeight,
                hasAudio,
                false,
                listener,
                articlePreviewLayoutManager
        )
        ArticleViewHelper.INSTANCE.loadIcon(catalogTitle, masthead, statusView)

        // Exactly one page selects the singular string and any other count the plural, which is
        // then formatted with the count, so 3 pages gives the plural text with 3.
        val pageAmountRes: Int = if (bookmark.pages.size == 1) R.string.article_flow_bookmarks_page_set_page_amount else R.string.article_flow_bookmarks_page_set_pages_amount
        pagesAmountView.text = String.format(pagesAmountView.context.getString(pageAmountRes), bookmark.pages.size)

        // The padding is set while the argument is evaluated, before the background is applied.
        // More than one page gets a 2 dp right and bottom inset (6 px at density 3) for the
        // stacked background; a single page gets none.
        pagesFrame.setBackgroundResource(
                if (bookmark.pages.size > 1) {
                    pagesFrame.setPadding(0, 0, (2 * AppUtils.density).toInt(), (2 * AppUtils.density).toInt())
                    R.drawable.bookmarks_multiple_page_set_background
                } else {
                    pagesFrame.setPadding(0, 0, 0, 0)
                    android.R.color.transparent
                }
        )

        // The date comes from the first page, so bookmark.pages must hold at least one entry or
        // this throws.
        dateView.text = (bookmark.pages[0] as Issue).issueDateDisplay

        itemView.setOnClickListener(b_2(bookmark, listener, 15))

        contextMenuView.setOnClickListener { v -> listener.onSectionMenu(IssueClip(bookmark, service), v) }
    }

    /**
     * Frees the single image in the page frame and cancels any pending masthead fetch before the
     * holder is reused.
     */
    override fun unbind() {
        ImageLoaderModule.clearView(pagesFrame.context, pagesFrame.singleImageView)
        mastheadLoader.clear()
    }

}
