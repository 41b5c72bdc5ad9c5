package com.evsanor.pressreader.android.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to its bounds with rounded corners.
 */
object RoundedCornersHelper {
    enum class RadiusMode {
        /** the radius is given in pixels */
        ABSOLUTE
    }

    fun setCornerRadius(view: View, radius: Int, mode: RadiusMode) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        view.clipToOutline = radius > 0
    }
}
