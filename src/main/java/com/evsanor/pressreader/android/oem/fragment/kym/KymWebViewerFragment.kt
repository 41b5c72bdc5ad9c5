/*
 * Shows a web page in the shared web viewer fragment and fits its controls to a mode read from the
 * starting URL's query. onCreateView must run first. It assigns the lateinit viewer that the
 * buttons, onBackClicked, handleAdditionalParams and updateNavigationButtonsState all use, stores
 * the mode and loads the URL. Navigation that the viewer does not handle itself is sent to another
 * app through an ACTION_VIEW intent, and then this fragment is popped.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.display.AppUtils
import app.reading.fragments.WebViewerFragment
import com.evsanor.ledevoirandroid.R
import logging.Logger

class KymWebViewerFragment(arguments: Bundle) : WebViewerFragment(arguments) {
    private lateinit var kymWebViewer: KyMWebViewerLayout
    override fun getLayoutResId(): Int =
        R.layout.kym_web_viewer
    private var button_back: View? = null
    private var button_forward: View? = null

    enum class ViewMode { FULLSCREEN, SMALL, KEEP }

    companion object {
        // The back button's click, for the shared Java click dispatcher
        @JvmStatic
        fun onBackClicked(fragment: KymWebViewerFragment, view: View) {
            // Does nothing when the viewer has no history.
            if (fragment.kymWebViewer.canGoBack())
                fragment.kymWebViewer.goBack()
        }
    }
    private var viewMode: ViewMode? = null

    // The first known query parameter set to 1 decides the mode
    private fun readViewMode(url: String): ViewMode {
        // Opaque URIs such as mailto: have no readable query, so they fall back to KEEP.
        val uri = Uri.parse(url)
        if (uri.isOpaque)
            return ViewMode.KEEP

        // Parameters are checked in query order, and the returns inside the inline forEach leave
        // readViewMode at once. A value counts only if it parses as the integer 1, so "01" counts
        // but "true" does not. For example, "?keep=0&smallview=1&fullscreen=1" gives SMALL.
        uri.queryParameterNames.forEach { param ->
            uri.getQueryParameter(param)?.takeIf { it.toIntOrNull() == 1 }?.run {
                when (param) {
                    "smallview" -> return ViewMode.SMALL
                    "keep" -> return ViewMode.KEEP
                    "fullscreen" -> return ViewMode.FULLSCREEN
                }
            }
        }

        return ViewMode.KEEP
    }

    /**
     * The viewer gets the first say, with the current mode, and any non-null answer is returned as
     * is. Otherwise the URI is opened in an external activity and this fragment is popped. A
     * failure to start the activity is only logged, and the URI is still reported as handled.
     */
    override fun handleAdditionalParams(uri: Uri): Boolean {
        Logger.tag("DEBUGDEBUG")
        // run executes its block on the logging call's result, so the block always runs and its
        // returns end handleAdditionalParams.
        Logger.d("handleAdditionalParams: $uri").run {
            kymWebViewer.handleUriParams(viewMode, uri, true)?.let { return it }

            Logger.tag("DEBUGDEBUG")
            Logger.d("opening: $uri")
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
                routerFragment?.popFragment()
            } catch (e: Exception) {
                Logger.error(e, "KymWebViewerFragment")
            }
            return true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View =
        super.onCreateView(inflater, container, savedViewState).apply {
            val controlPanel = findViewById<View>(R.id.control_panel)
            kymWebViewer = findViewById(R.id.webview)

            // Taps on the outer container around the web view close the fragment the same way the
            // close button does.
            findViewById<View>(R.id.kym_web_viewer_container).setOnClickListener {
                routerFragment?.handleBack()
            }

            findViewById<View>(R.id.button_close).setOnClickListener {
                routerFragment?.handleBack()
            }

            button_back = findViewById<View>(R.id.button_back)?.apply {
                setOnClickListener {
                    if (kymWebViewer.canGoBack())
                        kymWebViewer.goBack()
                }
            }

            button_forward = findViewById<View>(R.id.button_forward)?.apply {
                setOnClickListener {
                    if (kymWebViewer.canGoForward())
                        kymWebViewer.goForward()
                }
            }
            // Hidden during setup. Every branch of the mode switch below makes it visible again.
            controlPanel.visibility = View.GONE

            updateNavigationButtonsState()

            // A missing WEB_URL becomes an empty string, which has no query and so reads as KEEP.
            val url = args.getString("WEB_URL") ?: ""
            viewMode = readViewMode(url)
            kymWebViewer.loadExternalResource(url)
            when (viewMode) {
                ViewMode.SMALL -> {
                    controlPanel.visibility = View.VISIBLE
                    if (AppUtils.isLargeScreen()) {
                        // 600 density-independent units in pixels, for example 1200 px at density
                        // 2.0, used for both sides of a square window.
                        val width = (600 * AppUtils.density).toInt()
                        val height = width

                        // Constraining all four edges to the parent centres the square. These
                        // params replace the container's own, so its parent must be a
                        // ConstraintLayout.
                        ConstraintLayout.LayoutParams(width, height).also { layoutParams ->


                            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            findViewById<View>(R.id.web_view_container).layoutParams = layoutParams

                            controlPanel.visibility = View.VISIBLE
                            findViewById<View>(R.id.button_close)?.visibility = View.VISIBLE
                            button_back?.visibility = View.GONE
                            button_forward?.visibility = View.GONE
                        }
                    }
                }
                else -> {
                    controlPanel.visibility = View.VISIBLE
                }
            }
        }

    override fun updateNavigationButtonsState() {
        // Buttons with no history are dimmed to half opacity but stay clickable, and their click
        // handlers check the history again.
        button_forward?.alpha = if (kymWebViewer.canGoForward()) 1.0f else 0.5f
        button_back?.alpha =
            if (kymWebViewer.canGoBack()) 1.0f else 0.5f
    }

}
