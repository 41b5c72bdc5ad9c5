package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class RoundedFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun setCornerRadius(radius: Int, mode: RoundedCornersHelper.RadiusMode) {
        RoundedCornersHelper.setCornerRadius(this, radius, mode)
    }
}
