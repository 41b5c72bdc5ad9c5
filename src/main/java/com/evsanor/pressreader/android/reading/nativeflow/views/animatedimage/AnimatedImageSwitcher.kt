package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Two stacked images, the foreground over the background, so a new picture can fade in over the
 * old one. Both are cropped to fill the view.
 */
class AnimatedImageSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val backgroundImage = ImageView(context)
    val foregroundImage = ImageView(context)

    @JvmField
    val roiHelper = RoiHelper()

    init {
        for (image in arrayOf(backgroundImage, foregroundImage)) {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /** Shows [drawable] at once. */
    fun setDrawable(drawable: Drawable?) {
        foregroundImage.animate().cancel()
        backgroundImage.setImageDrawable(null)
        foregroundImage.alpha = 1f
        foregroundImage.setImageDrawable(drawable)
    }

    /** Fades [drawable] in over the picture shown now. */
    fun setDrawableAnimated(drawable: Drawable?) {
        foregroundImage.animate().cancel()
        backgroundImage.setImageDrawable(foregroundImage.drawable)
        foregroundImage.alpha = 0f
        foregroundImage.setImageDrawable(drawable)
        foregroundImage.animate().alpha(1f)
            .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
    }

    /** Keeps the shown part of the images (the region of interest) fitted to the view's size. */
    inner class RoiHelper {
        fun refreshRoi() {
            backgroundImage.requestLayout()
            foregroundImage.requestLayout()
            invalidate()
        }
    }
}
