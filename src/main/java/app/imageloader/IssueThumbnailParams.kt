/*
 * Builds Glide bitmap requests for an issue's cover thumbnail. It picks a service with
 * findService, takes that service's thumbnail base URL, and appends query parameters taken from
 * the newspaper and the width. useCache decides whether the main request reuses or bypasses
 * Glide's caches. loadThumbnail adds a smaller preview request built from a clone with another
 * width. serviceUrl and findService call blockingGet, so every request build waits on those
 * Singles in the calling thread.
 */
package app.imageloader

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import app.api.ImageUrls
import app.oblanex.AssetPackUtils
import app.catalog.Newspaper
import app.di3.PressReaderApp
import app.imageloading.ThumbnailImage
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import java.text.SimpleDateFormat
import java.util.Locale

open class IssueThumbnailParams : ImageTarget {

    @JvmField var newspaper: Newspaper

    /** How the cover is sized; nothing reads it yet. */
    @JvmField var sizeMode: ImageLoaderManager.SizeMode? = null

    /** False loads the cover past Glide's memory and disk caches. */
    @JvmField var useCache = true

    /** False asks for the uncropped cover; nothing reads it yet. */
    @JvmField var cropped = true

    /** False asks for the lower-quality cover; nothing reads it yet. */
    @JvmField var highQuality = true

    /**
     * Copies the name and date into a fresh Newspaper; serviceId is set only when the router has a
     * default service, otherwise it keeps the Newspaper's own default.
     */
    constructor(newspaperInfo: NewspaperInfo) : this(Newspaper()) {
        this.newspaper.cid = newspaperInfo.name
        this.newspaper.issueDate = newspaperInfo.date
        val service = PressReaderApp.getInstance().router.defaultService
        if (service != null) {
            this.newspaper.serviceId = service.serviceId
        }
    }

    constructor(newspaper: Newspaper) {
        this.newspaper = newspaper
    }

    public override fun buildRequest(view: View): RequestBuilder<Bitmap> {
        return buildRequestForUrl(serviceUrl, view)
    }

    fun loadWithActivity(context: Activity): RequestBuilder<Bitmap> {

        // Uses the activity's base context and never applies the useCache switch.
        return Glide.with(context.baseContext)
                .asBitmap()
                .load(ThumbnailImage.createWithThumbnail(serviceUrl, buildUrlParams()))
    }

    fun loadThumbnail(context: View, thumbnailWidth: Int): RequestBuilder<Bitmap> {
        val thumbUrl = serviceUrl
        var requestBuilder = buildRequestForUrl(thumbUrl, context)

        // A width of zero or below adds no preview request.
        if (thumbnailWidth > 0) {
            // Works on a clone so this object's width stays unchanged; the main request's URL has
            // already been built above.
            val thumbnailMain = clone() as IssueThumbnailParams
            thumbnailMain.width = thumbnailWidth
            val thumbnailRequest = Glide.with(context).asBitmap().load(ThumbnailImage.createWithThumbnail(thumbUrl, thumbnailMain.buildUrlParams()))
            requestBuilder = requestBuilder.thumbnail(thumbnailRequest)
        }

        return requestBuilder
    }

    fun buildUrlParams(): String {
        val issueDate = newspaper.issueDate
        // Example: cid "x1", no issue date, issueVersion 3, empty expungeVersion and width 0 give
        // "?cid=x1&page=1&v=3".
        val builder = StringBuilder("?cid=" + newspaper.cid)
        builder.append("&page=1")

        if (null != issueDate) {
            // Locale.US keeps the yyyyMMdd digits ASCII whatever the device locale.
            builder.append("&date=").append(SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate))
        }

        builder.append("&v=").append(newspaper.issueVersion)

        if (!TextUtils.isEmpty(newspaper.expungeVersion)) {
            builder.append("&ver=").append(newspaper.expungeVersion)
        }

        // With width at zero or below no width is sent, so the Int.MIN_VALUE fallback in widthParam
        // never reaches the URL.
        if (width > 0) {
            builder.append("&width=").append(widthParam)
        }

        return builder.toString()
    }

    /**
     * With useCache false the request skips both the memory cache and the disk cache.
     */
    private fun buildRequestForUrl(thumbUrl: String?, context: View): RequestBuilder<Bitmap> {
        return Glide.with(context)
                .asBitmap()
                .load(ThumbnailImage.createWithThumbnail(thumbUrl, buildUrlParams()))
                .let { if (useCache) it else it.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE) }
    }

    /**
     * Recomputed on every read, running findService and a blocking URL fetch each time;
     * loadThumbnail reads it once and reuses it for both requests. Null when no service qualifies.
     */
    private val serviceUrl: String?
        get() {
            val service = findService()
            return if (service != null) ImageUrls.getThumbnailUrls(service).blockingGet() else null
        }

    val widthParam: Int
        get() = if (width > 0) AssetPackUtils.nearestWidthStep(width) else Int.MIN_VALUE

    /**
     * Tries services in preference order in two passes. The first pass returns the first service
     * that lists this issue (same date and serviceId on the newspaper or a child) and has a
     * non-empty thumbnail URL. Services that don't list the issue are kept for the second pass,
     * which returns the first of them with a non-empty URL. It returns null if neither pass finds
     * one. With a null issue date every service falls to the second pass.
     */
    fun findService(): Service? {
        val serviceProvider = PressReaderApp.getInstance().search

        // Sorts a copy, so newspaper.services keeps its own order.
        val services = ArrayList(newspaper.services)
        serviceProvider.sortByPreference(services, null)
        val servicesWithoutIssue = ArrayList<Service>()
        val issueDate = newspaper.issueDate

        for (service in services) {

            val hasIssueInService = issueDate != null && service != null && getNewspapers(newspaper)
                    .any { issueDate == it.issueDate && service.serviceId == it.serviceId }

            if (hasIssueInService) {
                if (!TextUtils.isEmpty(ImageUrls.getThumbnailUrls(service).blockingGet())) {
                    return service
                }
            } else {
                servicesWithoutIssue.add(service)
            }
        }

        for (service in servicesWithoutIssue) {
            if (!TextUtils.isEmpty(ImageUrls.getThumbnailUrls(service).blockingGet())) {
                return service
            }
        }

        return null
    }

    /**
     * The newspaper itself comes first, then its child newspapers, so an issue listed only under a
     * child still counts.
     */
    private fun getNewspapers(newspaper: Newspaper): List<Newspaper> {
        val newspapers = ArrayList<Newspaper>()

        newspapers.add(newspaper)
        if (newspaper.childNewspapers != null && !newspaper.childNewspapers.isEmpty()) {
            newspapers.addAll(newspaper.childNewspapers)
        }

        return newspapers
    }
}
