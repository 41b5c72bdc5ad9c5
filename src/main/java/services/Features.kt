package services

import app.di3.PressReaderApp
import com.evsanor.ledevoirandroid.R

/**
 * Feature switches that the app's settings resources set.
 */
object Features {
    /**
     * Whether the article reader shows the page preview in top news and text view too.
     */
    @JvmStatic
    fun isPagePreviewAlwaysOn(): Boolean =
        PressReaderApp.getInstance().applicationContext.resources.getBoolean(R.bool.page_preview_always_on)
}
