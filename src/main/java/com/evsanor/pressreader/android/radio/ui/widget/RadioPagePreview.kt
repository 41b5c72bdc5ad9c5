/*
 * Shows a newspaper page thumbnail with a dark fog over everything except the current article's
 * area. bindArticle picks a source for the page image: a locally held PDF, a network download, or
 * page bitmaps from the issue's directory on disk. The PDF and network paths call refreshFog once
 * the image is in. refreshFog scales the article's bounds to the view's height and cuts them out
 * of a shared fog bitmap, then either shows it at once or animates from the previous cut-out. The
 * issue field must be set before bindArticle, or nothing is loaded.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.preview.FogRectEvaluator
import app.connection.NetworkUtils
import app.download2.Issue
import app.imageloader.BitmapDownloadTask
import app.imageloader.ImageLoaderManager
import app.imageloader.PageBitmapLoader
import app.imageloader.PageImageRequest
import app.oblanex.AssetPackUtils
import timber.log.Timber
import app.state2.Article
import app.state2.IssueContent
import callbacks.ArticleCallbacks
import com.evsanor.ledevoirandroid.R
import java.util.Locale
import kotlin.math.ceil

open class RadioPagePreview(context: Context) : FrameLayout(context, null) {

    var pagePreview: ImageView
    var pagePreviewFog: ImageView

    // -1 while no page has been bound yet
    var pageIndex: Int = -1
    /**
     * Reused across refreshes while its size matches the scaled page; the home-feed subclass
     * recycles and rebuilds it on every refresh.
     */
    var fogBitmap: Bitmap? = null
    /**
     * Last article cut-out drawn into the fog, in view pixels; null makes the next refreshFog show
     * the fog without animating.
     */
    private var clipRect: RectF? = null
    var document: Issue? = null
    var issue: IssueContent? = null
    var article: ArticleCallbacks? = null

    private var fogAnimator: ValueAnimator? = null

    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.radio_page_preview, this)

        pagePreview = root.findViewById(R.id.page_preview)
        pagePreviewFog = root.findViewById(R.id.page_preview_fog)
    }

    open fun bindArticle(article: Article) {
        val pageNumber = article.pageNumber

        // Rebinding the same page does nothing, so the image and fog already shown are kept even
        // when a different article on that page is passed.
        if (pageNumber == pageIndex) {
            return
        }
        pageIndex = pageNumber
        // Clearing the cut-out makes the first fog for a new page appear directly instead of
        // animating from the old page's rectangle.
        clipRect = null

        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)

        // Without an issue or its page sizes the method stops here, leaving both views blank.
        val pageSize = this.issue?.pageSizes?.get(this.pageIndex) ?: return
        // Width over height: a 1000×1500 page gives 0.667, and the PDF request asks for a width of
        // view height × 0.667.
        val ar = pageSize.width.toFloat() / pageSize.height.toFloat()

        if (this.article?.hasPdfDocument(pageIndex) == true) {
            ImageLoaderManager.getInstance().execute(
                PageImageRequest(
                    this.article?.getPdfDocument(pageIndex),
                    pagePreview,
                    document,
                    pageIndex,
                    (pagePreview.height * ar).toInt(),
                    { refreshFog() }
                )
            )
        } else if (NetworkUtils.isConnected()) {
            this.issue?.also {
                // Example: a view height of 900 and a ratio of 0.667 give 600, which is above 500,
                // so the step is taken from 480 / 0.667 = 720. Otherwise the view height, capped
                // at 1000, is stepped.
                val requestWidth = if (pagePreview.height * ar > 500f) {
                    AssetPackUtils.nearestHeightStep((480f / ar).toInt())
                } else if (pagePreview.height > 1000) {
                    AssetPackUtils.nearestHeightStep(1000)
                } else {
                    AssetPackUtils.nearestHeightStep(pagePreview.height)
                }

                // issueKey serves as the format template and is filled with the stepped size and
                // the page index.
                val imageUrl =
                    String.format(Locale.US, it.issueKey, requestWidth, pageIndex)

                ImageLoaderManager.getInstance()
                    .execute(
                        BitmapDownloadTask(
                            pagePreview,
                            imageUrl,
                            { refreshFog() }
                        )
                    )
            }
        } else {
            this.document?.also {
                val previewView = pagePreview
                // Offline, the page's bitmaps are layered with an identity matrix onto a new
                // bitmap the size of the first one. If none load, the view gets null, and this
                // path never triggers a fog refresh.
                val bitmaps = PageBitmapLoader.loadPageBitmaps(it.pagesDir, pageIndex)
                var bitmap: Bitmap? = null
                if (!bitmaps.isNullOrEmpty() && bitmaps[0] != null) {
                    bitmap = Bitmap.createBitmap(
                        bitmaps[0]!!.width,
                        bitmaps[0]!!.height,
                        bitmaps[0]!!.config!!
                    )
                    val canvas = Canvas(bitmap)

                    for (matrixBitmap in bitmaps) {
                        if (matrixBitmap != null) {
                            canvas.drawBitmap(matrixBitmap, Matrix(), null)
                        }
                    }
                }
                previewView.setImageBitmap(bitmap)
                pagePreview.setVisibility(View.VISIBLE)
            }
        }
    }

    open fun refreshFog() {
        val issue = this.issue ?: return
        // The fog follows the issue's current group and article index, not the article passed to
        // bindArticle.
        val article = issue.getArticle(issue.groupIndex, issue.articleIndex) ?: return
        val pageSize = issue.pageSizes[pageIndex]

        // Scale from page units to view pixels: a 1000×1500 page in a 600-pixel-high view gives
        // 0.4 and a 400×600 fog. A view height of zero gives 0 and stops the refresh here.
        val drawScale = pagePreview.height.toDouble() / pageSize.height.toDouble()
        if (drawScale <= 0) return

        val width = ceil(pageSize.width * drawScale).toInt()
        val height = ceil(pageSize.height * drawScale).toInt()

        // A new bitmap is made only when the size changes; if allocation fails, the fog is cleared
        // and the refresh ends.
        if (fogBitmap == null || fogBitmap!!.width != width || fogBitmap!!.height != height) {
            try {
                fogBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            } catch (ex: Throwable) {
                Timber.e(ex)
                pagePreviewFog.setImageBitmap(null)
                return
            }
        }

        fogBitmap?.also { fogBitmap ->
            val oldClipRect = clipRect
            clipRect = article.bounds.toRectF(drawScale.toFloat())
            val clip = Path()
            clipRect?.also { clipRect ->
                clip.addRoundRect(clipRect, 4f, 4f, Path.Direction.CW)
            }

            val canvas = Canvas(fogBitmap)
            // Clearing first, then clipping away the rounded article rectangle before filling,
            // leaves the article transparent and darkens the rest. clipOutPath is used from API
            // 26, XOR clipping below it.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            if (Build.VERSION.SDK_INT >= 26) {
                canvas.clipOutPath(clip)
            } else {
                canvas.clipPath(clip, Region.Op.XOR)
            }
            canvas.drawARGB(136, 0, 0, 0)

            // Any running transition is cancelled first, so only one runs at a time. Later
            // refreshes on the same page animate from the old rectangle to the new one over 750
            // ms.
            fogAnimator?.cancel()
            if (oldClipRect == null) {
                pagePreviewFog.setImageBitmap(fogBitmap)
            } else {
                fogAnimator = ValueAnimator.ofObject(
                    FogRectEvaluator(pagePreviewFog, fogBitmap), oldClipRect, clipRect
                )
                    .setDuration(750)
                fogAnimator?.start()
            }
        }
    }

}
