/*
 * Shows a home-feed article's preview image, fetched by URL through the image loader, and covers
 * it with an even dark fog the size of the preview. bindArticle starts the download and passes
 * refreshFog as its completion callback, so the fog is rebuilt only after an image has arrived.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import app.connection.UrlBuilder
import app.imageloader.BitmapDownloadTask
import app.imageloader.ImageLoaderManager
import service.config.ServiceConfigProvider
import app.state2.Article
import timber.log.Timber

class HomeFeedRadioPagePreview(context: Context) : RadioPagePreview(context) {

    override fun bindArticle(article: Article) {
        // Both views are cleared first, so the previous article's image and fog don't show while
        // the new download runs.
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)

        val imageUrl = article.sourceArticle?.let {
            // Without an entry name no URL is built, and the download task is given a null URL.
            if (it.entryName != null) {
                UrlBuilder().buildUrlFor(ServiceConfigProvider(article))
            } else {
                null
            }
        }

        ImageLoaderManager.getInstance()
            .execute(
                BitmapDownloadTask(
                    pagePreview,
                    imageUrl,
                    { refreshFog() }
                )
            )
    }

    override fun refreshFog() {
        try {
            // The old fog is recycled before a new one is made. If the view hasn't been laid out,
            // a zero width or height makes createBitmap throw, which leaves the preview with no
            // fog.
            fogBitmap?.recycle()
            fogBitmap = Bitmap.createBitmap(
                pagePreview.width,
                pagePreview.height,
                Bitmap.Config.ARGB_8888
            )
        } catch (ex: Throwable) {
            Timber.e(ex)
            pagePreviewFog.setImageBitmap(null)
            return
        }

        fogBitmap?.let {
            val canvas = Canvas(it)
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            canvas.drawARGB(136, 0, 0, 0)
            pagePreviewFog.setImageBitmap(it)
        }

    }

}
