/*
 * Wraps a JavaScript-enabled WebView in a vertical LinearLayout and passes its page-start,
 * progress and title events to an optional WebViewerListener. Content arrives three ways: a raw
 * resource read as HTML, an external URL, or an HTML string. The url field, set by the first two,
 * decides whether a finished page reports its title. Subclasses supply page loading by overriding
 * loadPageContent.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import app.catalog.Newspaper
import logging.Logger
import app.reader.views.NavItem
import app.io.FileIO

@SuppressLint("SetJavaScriptEnabled")
open class WebViewerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read at event time, not captured, so it can be set or replaced at any point after
     * construction.
     */
    var listener: WebViewerListener? = null
        set(value) {
            field = value
        }

    var webView: WebView = WebView(context)
    var url: String? = null

    init {
        orientation = VERTICAL

        webView.settings.javaScriptEnabled = true

        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                // The title is reported only when url is non-empty. loadInternalResource clears
                // url, so only pages started through loadExternalResource notify a title.
                if (!TextUtils.isEmpty(this@WebViewerLayout.url)) {
                    view.title?.let { title ->
                        listener?.onTitleReceived(title)
                    }
                    super.onPageFinished(view, url)
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                listener?.onLoadingStarted()
                super.onPageStarted(view, url, favicon)
            }
        }

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                listener?.onProgressChanged2(newProgress)
                super.onProgressChanged(view, newProgress)
            }
        })

        addView(webView)
    }


    fun loadInternalResource(requestedTab: Int) {
        // Clearing url here stops onPageFinished from reporting a title for the bundled page.
        url = ""
        // A resource id of 0 loads nothing, and the previous page stays shown.
        if (requestedTab != 0) {
            var content: StringBuilder
            try {
                content = FileIO.readToBuilder(resources.openRawResource(requestedTab))
            } catch (e: Exception) {
                Logger.logError(e)
                content = StringBuilder()
            }

            // The asset base URL lets relative links and images in the resource HTML resolve
            // against the app's asset folder.
            webView.loadDataWithBaseURL("file:///android_asset/", content.toString(), "text/html", "utf-8", null)
        }
    }

    fun loadExternalResource(url: String) {
        this.url = url
        webView.loadUrl(url)
    }

    fun loadPageContent(pageName: NavItem) {
        // Uses no newspaper and a delay of 0.
        loadPageContent(pageName, null, 0)
    }

    /**
     * A hook that does nothing here and is meant for subclasses to override.
     */
    open fun loadPageContent(pageName: NavItem, newspaper: Newspaper?, deleyed: Int) {
        //override
    }

    override fun onDetachedFromWindow() {
        // Loads a blank document before detaching, so the old page stops running once the view
        // leaves the screen.
        webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null)
        super.onDetachedFromWindow()
    }

    fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    fun canGoForward(): Boolean {
        return webView.canGoForward()
    }

    fun goBack() {
        webView.goBack()
    }

    fun goForward() {
        webView.goForward()
    }


    fun loadContent(content: String) {
        // With a null base URL, relative references in the content have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    interface WebViewerListener {
        fun onTitleReceived(title: String)
        fun onLoadingStarted()
        fun onProgressChanged2(progress: Int)
    }
}
