/*
 * Frame view that inflates the layout from getLayoutId into itself while it is being constructed,
 * so subclasses swap layouts by overriding that method. The override runs before subclass
 * properties are initialized. The layout must contain a view with id thumbnail.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.evsanor.ledevoirandroid.R

open class FeaturedDocumentThumbnailView : FrameLayout {
    @LayoutRes
    open fun getLayoutId() = R.layout.thumbnail_view
    fun setThumbnailSizeExplicit(isExplicit: Boolean) {}

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        LayoutInflater.from(context).inflate(getLayoutId(), this)

        val thumbnail = findViewById<View>(R.id.thumbnail)
        if (thumbnail.layoutParams.width != LayoutParams.WRAP_CONTENT) {
            val height = thumbnail.layoutParams.height
        }
    }
}
