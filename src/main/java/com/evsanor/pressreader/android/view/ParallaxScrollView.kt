/*
 * A scroll view that drives a parallax header and toolbar tinting from its scroll offset. The
 * listener stored by setListener is typed only as an empty marker interface. On each scroll it is
 * cast to ParallaxScrollListener, and that listener's article, scroll view and tinter are used:
 * the header moves at half the offset, and the article's defaultScrollHeight grows. On screens
 * that are not large, the tinter also gets the scroll, and reaching the bottom reveals the toolbar
 * after a delay.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import kotlin.math.max
import scrolling.ParallaxScrollListener
import tinting.ToolbarScrollTinter
import app.reader.views.ToolbarTinter
import app.display.AppUtils

class ParallaxScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    private var listener: ScrollListener? = null

    /**
     * Declares no methods; the real callbacks come from the casts in onScrollChanged.
     */
    interface ScrollListener

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The listener must also be a ParallaxScrollListener whose parts have the cast types; otherwise
        // these casts throw.
        listener?.let { scrollListener ->
            val delta = t - oldt
            val target = scrollListener as ParallaxScrollListener
            val article = target.article as ArticleDetailsView
            val scroll = target.scroll as ParallaxScrollView
            val tinter = target.tinter as ToolbarTinter
            // Example: t = 300 moves the header down by 150; max(0, …) keeps a negative overscroll
            // offset from moving it up.
            article.headerView.translationY = max(0, t / 2).toFloat()
            // Records the lowest bottom edge seen so far: a height of 800 and t = 300 give at
            // least 1100, and the value never shrinks.
            article.defaultScrollHeight = max(article.defaultScrollHeight, scroll.height + t)
            // Large screens skip all toolbar work, but the header and height updates above still
            // run.
            if (AppUtils.isLargeScreen()) {
                return@let
            }

            tinter.onSizeChanged(t, delta)
            // Scrolled to the very bottom of the content
            if (scroll.height + t == scroll.getChildAt(0).height) {
                val scrollTinter = tinter as ToolbarScrollTinter
                scrollTinter.isScrolledToBottom = true
                // Each time the bottom is hit, another reveal is posted 500 ms later on the
                // tinter's view.
                scrollTinter.view.postDelayed({ scrollTinter.revealToolbar() }, 500L)
            }
        }
    }

    fun setListener(listener: ScrollListener?) {
        this.listener = listener
    }
}
