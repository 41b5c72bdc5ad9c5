/*
 * Shows a publication card: it inflates a layout, then bind fills a thumbnail loaded with Glide,
 * an optional control panel with title, date, author and download progress, and a rotated access
 * ribbon, all from a NewspaperCardItem. The public flags are read during bind, so they must be set
 * before it is called. bind and bindCommon both reset the views first, then load the thumbnail and
 * update the ribbon, and unbind resets the views and drops the model. While the view is attached,
 * an event-bus subscription re-runs updateRibbon on the main thread, and detaching cancels it.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.display.AppUtils
import app.document.DocumentItem
import app.download.NewspaperCardItem
import app.event.NoOpEvent
import app.onboarding.ui2.WatermarkDrawable
import com.bumptech.glide.load.engine.GlideException
import com.evsanor.ledevoirandroid.R
import bus.EventBus
import imagetransform.ResizeTransformation
import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.internal.subscriptions.SubscriptionHelper
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.util.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.cos
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.request.target.Target
import androidx.core.content.ContextCompat

open class ThumbnailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    open val layoutId: Int get() = R.layout.thumbnail_view

    /**
     * Event-bus subscription created in onAttachedToWindow and cancelled in onDetachedFromWindow.
     */
    private var disposable: LambdaSubscriber<*>? = null

    protected var model: NewspaperCardItem? = null
    /**
     * True when the inflated layout fixes both thumbnail dimensions; bindThumbnail then leaves the
     * layout params alone.
     */
    var thumbnailSizeExplicit: Boolean = false

    var replaceTitleWithDate = false
    var showAuthor = false
    /**
     * Only checked for null: any non-null value makes a URL-less model show the books placeholder,
     * cropped.
     */
    var fakeThumbnailBackground: Int? = null
    var fakeThumbnailName = false
    var fakeThumbnailAuthor = false
    var thumbnailFitXy = false
    var showControlPanel = true
    var showTitle = true
    var showDate = true
    var showDownload = true

    init {
        // Inflates into this view before detectThumbnailSizeExplicit runs, because that method
        // reads the thumbnail's layout params.
        LayoutInflater.from(context).inflate(layoutId, this)
        detectThumbnailSizeExplicit()
    }

    open fun detectThumbnailSizeExplicit() {
        // Explicit only if neither width nor height is WRAP_CONTENT; one wrapped side is enough to
        // make bindThumbnail size the image from the model.
        thumbnailSizeExplicit = thumbnail.layoutParams.width != LayoutParams.WRAP_CONTENT
                && thumbnail.layoutParams.height != LayoutParams.WRAP_CONTENT
    }

    open fun bind(model: NewspaperCardItem) {
        this.model = model

        resetViews()
        bindThumbnail(model)
        updateRibbon(model)
        controlPanel.visibility = if (showControlPanel) View.VISIBLE else View.GONE

        if (showControlPanel) {
            // The shorter title-only height is used only when the title is the sole visible item:
            // no date, no download control and no date-as-title.
            controlPanel.layoutParams.height = context.resources.getDimensionPixelOffset(
                if (showControlPanel && showTitle && !showDate && !showDownload && !replaceTitleWithDate)
                    R.dimen.thumbnail_control_bar_title_only_height
                else
                    R.dimen.thumbnail_control_bar_height
            )

            val textContainerParams: LinearLayout.LayoutParams =
                text_container.layoutParams as LinearLayout.LayoutParams
            // These locals shadow the fields. Example: showTitle=false, showDate=true,
            // replaceTitleWithDate=true makes the title visible carrying the date, while the date
            // line stays hidden. DocumentItem models never show the date line.
            val showTitle = showTitle || (showDate && replaceTitleWithDate)
            val showDate = showDate && !replaceTitleWithDate && model.newspaper !is DocumentItem

            title.visibility = if (showTitle) View.VISIBLE else View.GONE
            date.visibility = if (showDate) View.VISIBLE else View.GONE
            author.visibility = if (showAuthor) View.VISIBLE else View.GONE

            if (showTitle) {
                when {
                    // this.showTitle is the field, so the model title wins over the date whenever
                    // the field is set.
                    this.showTitle -> title.text = model.title
                    replaceTitleWithDate -> title.text = model.formatIssueDate(context)
                }
                title.maxLines = 2
                textContainerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            } else {
                // With no title, the text area gets a fixed height instead of wrapping.
                textContainerParams.height = resources.getDimensionPixelOffset(R.dimen.thumbnail_date_only_text_height)
            }

            if (showDate) {
                date.text = model.formatIssueDate(context)
            }
            if (showAuthor) {
                author.text = model.bookCid
            }
            download_progress.visibility = if (showDownload) View.VISIBLE else View.GONE
            if (showDownload) {
                // Only bound when shown; resetViews clears this binding's model and disposables on
                // the next bind or unbind.
                download_progress.bind(model.createActionBinding())
            }
            // Both the panel and the whole card forward clicks to the model with the clicked view.
            controlPanel.setOnClickListener { model.bindView(context, it, false) }
        }

        setOnClickListener { model.bindView(context, it, false) }
    }

    fun showPlaceholder() {
        controlPanel.visibility = View.GONE
        thumbnail.setBackgroundResource(R.drawable.publications_placholder)
    }

    fun updateRibbon(model: NewspaperCardItem) {
        val accessType = model.getAccessType()
        val hasRibbon = accessType != app.download.NewspaperCardItem.AccessType.None
        ribbon.visibility = if (hasRibbon) View.VISIBLE else View.GONE
        if (hasRibbon) {
            setupRibbon(accessType)
        }
    }

    /**
     * These getters call findViewById on every access rather than caching the views.
     */
    protected val thumbnail: ImageView get() = findViewById(R.id.thumbnail)
    protected val controlPanel: LinearLayout get() = findViewById(R.id.control_panel)
    protected val title: TextView get() = findViewById(com.appboy.R.id.title)
    protected val date: TextView get() = findViewById(R.id.date)
    protected val author: TextView get() = findViewById(R.id.author)
    protected val text_container: LinearLayout get() = findViewById(R.id.text_container)
    protected val download_progress: DownloadProgressView get() = findViewById(R.id.download_progress)
    protected val ribbon: TextView get() = findViewById(R.id.ribbon)

    fun bindThumbnail(model: NewspaperCardItem) {
        val thumbnail = thumbnail
        if (!thumbnailSizeExplicit) {
            thumbnail.layoutParams.width = model.thumbnailSize
            thumbnail.layoutParams.height = model.thumbnailOrientation
        }
        // Clearing the image and restoring FIT_CENTER keeps a recycled view from showing the
        // previous model's picture or crop.
        thumbnail.setImageResource(0)
        thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER

        val title = findViewById<TextView>(R.id.thumbnail_title)
        title.text = ""
        val author = findViewById<TextView>(R.id.thumbnail_author)
        author.text = ""

        val thumbUrl = model.thumbnailUrl
        if (thumbUrl == null) {
            if (fakeThumbnailBackground != null) {
                thumbnail.setImageResource(R.drawable.books_placeholder)
                thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            if (fakeThumbnailName) {
                title.text = model.title
                title.visibility = VISIBLE
            }
            if (fakeThumbnailAuthor) {
                author.text = model.bookCid
                author.visibility = VISIBLE
            }
        } else {
            // The URL hash stored as the view tag stops a reload when the same URL is bound again
            // without a reset; bind and bindCommon reset the tag to 0 first, so through them the
            // load always starts.
            val urlHash = thumbUrl.hashCode()
            // Glide's isValidDimensions requires both model sizes to be positive or
            // Target.SIZE_ORIGINAL; otherwise no load is started and the view keeps the
            // placeholder set by resetViews, or none.
            if (thumbnail.tag != urlHash && Util.isValidDimensions(model.thumbnailSize, model.thumbnailOrientation)) {
                thumbnail.tag = urlHash
                thumbnail.setBackgroundResource(R.drawable.publications_placholder)
                // The shared logoDrawable from the companion is shown immediately and also serves
                // as Glide's placeholder until the bitmap arrives.
                thumbnail.setImageDrawable(logoDrawable)
                Glide.with(context).asBitmap()
                    .load(thumbUrl)
                    .placeholder(logoDrawable)
                    .transform(
                        if (thumbnailFitXy) {
                            ResizeTransformation(model.thumbnailSize, model.thumbnailOrientation)
                        } else {
                            ThumbnailTransformation(
                                model,
                                thumbUrl
                            )
                        }
                    )
                    .listener(object : RequestListener<Bitmap> {
                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // Once the bitmap is ready, a non-explicit view switches back to
                            // WRAP_CONTENT, so the bitmap's own size replaces the sizes set from
                            // the model.
                            if (!thumbnailSizeExplicit) {
                                thumbnail.layoutParams.width = LayoutParams.WRAP_CONTENT
                                thumbnail.layoutParams.height = LayoutParams.WRAP_CONTENT
                            }
                            title.visibility = GONE
                            author.visibility = GONE
                            // Returning false lets Glide still put the bitmap into the target.
                            return false
                        }

                        // Returning false leaves failure handling to Glide's defaults.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean = false
                    })
                    .into(thumbnail)
            }
        }
    }

    open fun resetViews() {
        thumbnail.let {
            // Tag 0 forces bindThumbnail to start a new load on the next bind.
            it.tag = 0
            it.setBackgroundResource(0)
            it.setImageDrawable(null)
        }

        download_progress.model = null
        download_progress.disposables.clear()
    }

    /**
     * Same as bind without the control panel, text or click setup.
     */
    fun bindCommon(model: NewspaperCardItem) {
        this.model = model
        resetViews()
        bindThumbnail(model)
        updateRibbon(model)
    }

    open fun unbind() {
        resetViews()
        model = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        model?.let { current ->
            updateRibbon(current)

            // Any NoOpEvent re-reads the access type of the model bound at attach time; observeOn
            // keeps view updates on the main thread.
            disposable = EventBus.instance.listen(NoOpEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateRibbon(current) } as LambdaSubscriber<*>
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // SubscriptionHelper.cancel cancels the subscription so the bus stops calling this view
        // after it leaves the window.
        disposable?.let { SubscriptionHelper.cancel(it) }
    }

    open fun setupRibbon(ribbonType: app.download.NewspaperCardItem.AccessType) {
        val ribbon = this.ribbon
        val params = ribbon.layoutParams as ViewGroup.MarginLayoutParams

        val width = params.width
        val height = params.height

        // Rotate the ribbon around its top-left corner so it lies across the thumbnail's corner
        val angle = 45.0
        // cos(45°) is about 0.7071; width and height come from layout params, so they are assumed
        // to be fixed pixel sizes.
        var offest = -width * cos(Math.toRadians(angle))
        offest += height * cos(Math.toRadians(angle))
        offest += (5 * AppUtils.density).toInt()

        ribbon.translationX = offest.toFloat()
        ribbon.translationY = -height.toFloat()

        // Pivot at the top-left corner makes the rotation turn about the point moved by the
        // translations.
        ribbon.pivotY = 0f
        ribbon.pivotX = 0f
        ribbon.rotation = angle.toFloat()
        val ribbonStringId = when (ribbonType) {
            app.download.NewspaperCardItem.AccessType.Free -> R.string.ribbon_free
            app.download.NewspaperCardItem.AccessType.SampleIssue -> R.string.ribbon_sample
            app.download.NewspaperCardItem.AccessType.SampleBook -> R.string.ribbon_sample
            app.download.NewspaperCardItem.AccessType.New -> R.string.ribbon_new
            else -> 0
        }
        ribbon.text = if (ribbonStringId == 0) "" else resources.getString(ribbonStringId)
        // Only sample-book ribbons keep their text's original case, and only they get their own
        // background colour; all others use the main green.
        ribbon.isAllCaps = ribbonType != app.download.NewspaperCardItem.AccessType.SampleBook
        val backgroundColorId = when (ribbonType) {
            app.download.NewspaperCardItem.AccessType.SampleBook -> R.color.ribbon_book_sample_background
            else -> R.color.pressreader_main_green
        }
        ribbon.setBackgroundColor(ContextCompat.getColor(context, backgroundColorId))
    }

    /**
     * Glide transformation that hands the decoded bitmap to the model's processBitmap, with cache
     * identity based on the model and URL hashes.
     */
    class ThumbnailTransformation(
        model: NewspaperCardItem,
        thumbUrl: Any
    ) : BitmapTransformation() {
        private val transformId = "PR_ThumbnailTransformation"
        private val idBytes: ByteArray = transformId.toByteArray(Key.CHARSET)

        /**
         * A weak reference, so a queued or cached transformation does not keep the card model
         * alive.
         */
        private val modelRef: WeakReference<NewspaperCardItem> = WeakReference(model)
        private val modelHash: Int
        private val keyHash: Int

        init {
            modelHash = model.hashCode()
            keyHash = thumbUrl.hashCode()
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(idBytes)
            // Each hash is written as 4 big-endian bytes, so the same model and URL hashes always
            // produce the same disk-cache key.
            messageDigest.update(ByteBuffer.allocate(4).putInt(modelHash).array())
            messageDigest.update(ByteBuffer.allocate(4).putInt(keyHash).array())
        }

        /**
         * equals and hashCode use the same two hashes, which Glide needs for consistent
         * memory-cache lookups.
         */
        override fun equals(other: Any?): Boolean {
            return other is ThumbnailTransformation
                    && this.modelHash == other.modelHash
                    && this.keyHash == other.keyHash
        }

        override fun hashCode(): Int {
            // With A = transformId.hashCode(), the result is (A*31 + modelHash)*31 + keyHash.
            return (transformId.hashCode() * 31 + modelHash) * 31 + keyHash
        }

        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            // If the model has been collected, or processBitmap returns null, the input bitmap is
            // returned unchanged.
            return modelRef.get()?.processBitmap(toTransform) ?: toTransform
        }

    }

    companion object {
        @JvmStatic
        val logoDrawable: WatermarkDrawable = WatermarkDrawable()

        /**
         * Mirrors the height choice in bind and adds the top margin; e.g. a 40px bar with an 8px
         * margin gives 48.
         */
        fun controlBarHeight(context: Context, singleLineTitle: Boolean): Int {
            val topMargin =
                context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_top_margin)
            val barHeight = context.resources.getDimensionPixelOffset(
                if (singleLineTitle) R.dimen.thumbnail_control_bar_title_only_height
                else R.dimen.thumbnail_control_bar_height
            )
            return barHeight + topMargin
        }
    }
}
