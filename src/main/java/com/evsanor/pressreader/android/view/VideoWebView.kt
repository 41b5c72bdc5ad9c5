/*
 * Plays a video inside a WebView that is sized and positioned to a given rectangle over the
 * newspaper page, loading either a full URL or a YouTube embed id. During construction it inserts
 * a GestureView over the parent. That view forwards taps inside the video rectangle to the WebView
 * and, unless full screen is forced, passes touchscreen events to the page content underneath.
 * setLayoutParams keeps the WebView the same size as this view and records the params that
 * GestureView tests against. attachToParent blanks the page and removes the GestureView, and
 * collapseIfFullScreen reads the attached flag to decide whether to call the cancel listener.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.view.InputDevice
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.di3.PressReaderApp
import app.callbacks.RichMediaVideoData
import app.display.AppUtils
import app.reader.views.FullscreenChromeClient
import app.reader.views.VideoWebViewClient
import com.evsanor.ledevoirandroid.R

@SuppressLint("ViewConstructor")
class VideoWebView(
    context: Context,
    parent: ViewGroup,
    rect: RectF,
    forceFullScreen: Boolean,
    listener: BaseVideoView.OnCancelListener,
    @JvmField
    val analyticsData: RichMediaVideoData
) : BaseVideoView(context) {
    @JvmField
    val analyticsTracker = PressReaderApp.instance.analyticsTracker

    /**
     * Created in init and placed first in root_view; setLayoutParams resizes it, so it must exist
     * before any layout params are applied.
     */
    lateinit var webView: WebView
    /**
     * Holds the last params applied to this view; GestureView reads their margins and size to
     * hit-test touches.
     */
    lateinit var viewParams: CoordinatorLayout.LayoutParams
    private lateinit var gestureView: GestureView

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Returns true whenever full screen is forced, even when detached, but calls the cancel
         * listener only while attached.
         */
        @JvmStatic
        fun collapseIfFullScreen(videoWebView: VideoWebView): Boolean {
            if (videoWebView.mForceFullScreen) {
                if (videoWebView.attached) {
                    videoWebView.mOnCancelListener!!.onCancel()
                }
                return true
            }
            return false
        }
    }

    private class GestureView(
        context: Context,
        private val owner: VideoWebView,
        private val content: View
    ) : View(context) {

        /**
         * Consumes every event. With leftMargin 100 and width 300, a tap at x 150 is inside and
         * reaches the WebView at x 50, while a tap exactly at x 100 or 400 is outside because the
         * bounds are strict.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Move events are never forwarded to the WebView.
            if (event.action != MotionEvent.ACTION_MOVE) {
                val params = owner.viewParams
                if (event.x > params.leftMargin && event.x < params.leftMargin + params.width &&
                        event.y > params.topMargin && event.y < params.topMargin + params.height) {
                    // Forwards a copy, so shifting its location into WebView coordinates leaves
                    // the original event intact for the content dispatch below.
                    val webEvent = MotionEvent.obtain(event)
                    webEvent.setLocation(
                            webEvent.x - params.leftMargin,
                            webEvent.y - params.topMargin)
                    owner.webView.dispatchTouchEvent(webEvent)
                }
            }

            // In forced full screen the page content receives no touches.
            if (event.source == InputDevice.SOURCE_TOUCHSCREEN && !owner.mForceFullScreen) {
                content.dispatchTouchEvent(event)
            }

            return true
        }
    }

    init {
        mForceFullScreen = forceFullScreen
        mOnCancelListener = listener

        val inflater = getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.webview_video_view, this)

        // Touches are passed on to the first child of the window content container.
        val content = parent.findViewById<View>(R.id
                .newspaperview_window_content).let { (it as ViewGroup).getChildAt(0) }

        // GestureView processes overlapping touch events/gestures with embedded WebView video
        val coordinates = CoordinatorLayout.LayoutParams(parent.width, parent.height)
        // Sized to the whole parent and inserted at index 1, above the child at index 0.
        gestureView = GestureView(context, this, content)
        gestureView.layoutParams = coordinates
        parent.addView(gestureView, 1)

        webView = WebView(getContext())
        // The initial size comes from the rectangle, and applyClipBounds below sets the final
        // params.
        webView.layoutParams = CoordinatorLayout.LayoutParams(
                (rect.right - rect.left).toInt(), (rect.bottom - rect.top).toInt())
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        webView.webChromeClient = FullscreenChromeClient(this, parent)
        // This client replaces the plain WebViewClient set above.
        webView.webViewClient = VideoWebViewClient(this, parent)
        (findViewById<View>(R.id.root_view) as ViewGroup).addView(webView, 0)

        // Runs last because setLayoutParams reads webView and its layout params.
        applyClipBounds(rect)
    }

    /**
     * Places this view at the rectangle's top-left corner with its width and height, truncating
     * fractions.
     */
    override fun applyClipBounds(viewRect: RectF) {
        val width = (viewRect.right - viewRect.left).toInt()
        val height = (viewRect.bottom - viewRect.top).toInt()

        val params = CoordinatorLayout.LayoutParams(width, height)
        params.leftMargin = viewRect.left.toInt()
        params.topMargin = viewRect.top.toInt()
        setLayoutParams(params)
    }

    override fun loadSource(videoUrl: String) {
        attached = true
        webView.loadUrl(if (!videoUrl.startsWith("http", false)) {
            "https://www.youtube.com/embed/$videoUrl"
        } else videoUrl)
    }

    override fun attachToParent(parentView: ViewGroup) {
        // Clears cached data and history, then empties the current document so the page and its
        // playback go away.
        webView.clearCache(true)
        webView.clearHistory()
        webView.loadUrl("javascript:document.open();document.close();")
        // Removes the GestureView added in init, so parentView must be the same parent passed to
        // the constructor.
        parentView.removeView(gestureView)
        attached = false
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        // Forced full screen overrides the incoming size and margins, and the cast requires
        // CoordinatorLayout params.
        if (mForceFullScreen) {
            val realScreenSize = AppUtils.getRealScreenSize(context)
            val layoutParams = params as CoordinatorLayout.LayoutParams
            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0

            // When the navigation bar setting is off, the height loses 62 density-scaled pixels
            // plus the navigation bar height. At density 2 with a 96 px bar that is 124 + 96 =
            // 220, so a 1920 px screen gives 1700.
            val navSpace = if (PressReaderApp.instance.serverConfig.showNavigationBar) {
                0
            } else {
                (62 * AppUtils.density).toInt() + AppUtils.getNavigationBarHeight(context)
            }

            layoutParams.width = realScreenSize.x
            layoutParams.height = realScreenSize.y - navSpace
        }
        super.setLayoutParams(params)


        // Stored after super so GestureView hit-tests the final values, and copied to the WebView
        // so it always matches this view's size.
        viewParams = params as CoordinatorLayout.LayoutParams
        val webViewParams = webView.layoutParams
        webViewParams.width = params.width
        webViewParams.height = params.height
        webView.layoutParams = webViewParams
    }

    override fun canShowFullScreen(): Boolean {
        return mForceFullScreen || mFullScreen
    }
}
