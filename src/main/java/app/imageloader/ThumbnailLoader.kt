/*
 * Builds a Glide request for an issue's cover. load looks up the service's thumbnail base URL,
 * appends the optional height to the URL parameters and adds a placeholder unless that is turned
 * off. load blocks its thread while the URL is fetched.
 */
package app.imageloader

import android.graphics.drawable.Drawable
import android.view.View
import app.api.ImageUrls
import app.imageloading.ThumbnailImage
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/** An issue's cover as a drawable of a given height; IssueThumbnailParams finds the service and builds the URL. */
class ThumbnailLoader(newspaperInfo: NewspaperInfo) : IssueThumbnailParams(newspaperInfo) {

    /**
     * At 0 the height is left out of the URL; 200 appends &height=200.
     */
    @JvmField var height = 0

    @JvmField var showPlaceholder = true

    fun load(view: View): RequestBuilder<Drawable> {
        val service = findService()
        // blockingGet waits on the calling thread; with no service the base URL is null.
        val serviceUrl = if (service != null) ImageUrls.getThumbnailUrls(service).blockingGet() else null
        val params = if (height > 0) buildUrlParams() + "&height=" + height else buildUrlParams()
        val request = Glide.with(view).asDrawable().load(ThumbnailImage.createWithThumbnail(serviceUrl, params))
        return if (showPlaceholder) request.placeholder(R.drawable.publications_placholder) else request
    }
}
