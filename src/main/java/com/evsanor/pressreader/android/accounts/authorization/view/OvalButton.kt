/*
 * Draws a circle under the image and then a border around it, so the icon sits on both. Setting
 * color or borderColor changes only the matching paint and redraws the view. Both start
 * transparent, so nothing shows behind the icon until a caller sets them.
 */
package com.evsanor.pressreader.android.accounts.authorization.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An icon on a filled circle with a border, as the sign-in providers' round buttons are drawn.
 */
class OvalButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The border is one density-independent pixel wide, for example 2 px on a screen of
        // density 2.
        strokeWidth = resources.displayMetrics.density
    }

    var color: Int = Color.TRANSPARENT
        set(value) {
            field = value
            fillPaint.color = value
            invalidate()
        }

    var borderColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            borderPaint.color = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // The stroke is centred on the oval's edge, so the oval is pulled in by half the stroke to
        // keep the border inside the view; with a 2 px stroke the oval runs from 1 to width - 1.
        val inset = borderPaint.strokeWidth / 2
        canvas.drawOval(inset, inset, width - inset, height - inset, fillPaint)
        canvas.drawOval(inset, inset, width - inset, height - inset, borderPaint)
        // The icon is drawn last, so it lies over the fill and the border.
        super.onDraw(canvas)
    }
}
