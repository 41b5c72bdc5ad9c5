package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A video placed over a page: the subclass plays the source, clips itself to the visible part of
 * the page, and can go full screen (always, when forced). The cancel listener takes the video out
 * of full screen.
 */
abstract class BaseVideoView(context: Context) : FrameLayout(context) {

    fun interface OnCancelListener {
        fun onCancel()
    }

    @JvmField
    var mForceFullScreen = false

    var mFullScreen = false

    /** Whether a source is loaded and the video is showing over the page. */
    @JvmField
    var attached = false

    @JvmField
    var mOnCancelListener: OnCancelListener? = null

    abstract fun loadSource(videoUrl: String)

    abstract fun applyClipBounds(viewRect: RectF)

    abstract fun canShowFullScreen(): Boolean

    /** Called when the video goes back into the page, into parentView. */
    abstract fun attachToParent(parentView: ViewGroup)
}
