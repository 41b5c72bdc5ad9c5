package com.evsanor.pressreader.android.thumbnail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.imageloader.ImageTarget
import com.bumptech.glide.Glide

/**
 * A publication's cover at a given size: load (or bind) sizes the view and loads the cover that
 * the target describes; refresh loads it again, clear drops it.
 */
class NewspaperThumbnailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var target: ImageTarget? = null
    private var thumbWidth = 0
    private var thumbHeight = 0

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun load(width: Int, height: Int, target: ImageTarget) {
        thumbWidth = width
        thumbHeight = height
        this.target = target
        requestLayout()
        refresh()
    }

    fun bind(width: Int, height: Int, target: ImageTarget) = load(width, height, target)

    fun refresh() {
        target?.buildRequest(this)?.into(this)
    }

    fun clear() {
        target = null
        Glide.with(this).clear(this)
        setImageDrawable(null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (thumbWidth > 0 && thumbHeight > 0) {
            setMeasuredDimension(thumbWidth, thumbHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
