/*
 * An image view that builds its own image matrix in MATRIX scale type each time its frame is set.
 * It fits the drawable to the width, falling back to a height fit when needFillVertically is on.
 * Changing the scale type or the bitmap resets the matrix and requests layout, so the next
 * setFrame recomputes it.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PRImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * When false, the width fit is kept even if it leaves empty space below the image.
     */
    var needFillVertically = true

    // Scales the drawable to the view width; if that leaves it shorter than the view,
    // scales it to the view height instead and centers it horizontally.
    override fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val drawable = drawable
        // Other scale types and drawables without a positive intrinsic width skip this step, which
        // also keeps the division below from dividing by zero.
        if (scaleType == ScaleType.MATRIX && drawable != null && drawable.intrinsicWidth > 0) {
            val matrix = imageMatrix
            val scale = (right - left) / drawable.intrinsicWidth.toFloat()
            var scaleY = scale
            var translateX = 0f

            // Example: a 400x600 view with a 200x200 drawable gives scale 2 and height 400 < 600,
            // so scaleY = 3, width = 600 and translateX = (400 - 600) / 2 = -100, cropping 100 px
            // on each side.
            if (needFillVertically && drawable.intrinsicHeight * scale < bottom - top) {
                scaleY = (bottom - top) / drawable.intrinsicHeight.toFloat()
                val width = scaleY * drawable.intrinsicWidth
                translateX = (right - left - width) / 2.0f
            }
            // One factor for both axes keeps the aspect ratio.
            matrix.setScale(scaleY, scaleY, 0f, 0f)
            if (translateX != 0f) {
                matrix.postTranslate(translateX, 0f)
            }
            // Assigning the matrix back applies it before the frame changes.
            imageMatrix = matrix
        }

        return super.setFrame(left, top, right, bottom)
    }

    override fun setScaleType(scaleType: ScaleType?) {
        super.setScaleType(scaleType)
        // Resetting and requesting layout makes setFrame rebuild the matrix for the new mode.
        imageMatrix.reset()
        requestLayout()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        imageMatrix.reset()
        requestLayout()
    }
}
