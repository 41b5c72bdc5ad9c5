/*
 * A web view strip that fetches a JSON description of HTML content for the current page, shows it
 * with an optional top banner ad, and keeps a per-page disk copy as a fallback. loadPageContent
 * builds the URL and starts loadWebContentData, which downloads on the IO scheduler, parses the
 * JSON with Moshi, writes the cache and then renders on the main thread through showWebContent. If
 * the connection fails or times out, readFromCache renders the stored copy instead. Links clicked
 * inside the page go through handleUriParams, which runs kym/cmd commands, switches view modes, or
 * leaves the URI for an external ACTION_VIEW intent. All pending work is held in one
 * CompositeDisposable, which is cleared on detach.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ads.AdUnit
import app.ads.AdRepository
import app.ads.Placement
import app.ads.Position
import app.catalog.Newspaper
import app.connection.StorageUtils
import app.di3.PressReaderApp
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.display.AppUtils
import app.io.FileIO
import logging.Logger
import app.navigation.FragmentHost
import app.navigation.Navigator
import app.reader.views.NavItem
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Date
import java.util.concurrent.Callable
import ui.ad.AdViewFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class KyMWebViewerLayout @JvmOverloads constructor
(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) 
    : WebViewerLayout(context, attrs, defStyleAttr)
{
    companion object {
        const val CACHE_DIRECTORY = "WebContent"
        /**
         * Compared in readFromCache against the age of a cached entry: an entry written 50 hours
         * ago is 180,000,000 ms old, which is at least 172,800,000, so it counts as expired.
         */
        const val CACHE_EXPIRATION_PERIOD = 1000 * 60 * 60 * 24 * 2  // 48 hours
        const val REQUEST_TIMEOUT = 5000
        const val RELOAD_MINIMUM_DELAY = 2000;

        // The steps of loadWebContentData and readFromCache, for the shared Java task classes
        @JvmStatic
        @Throws(IOException::class)
        fun loadText(layout: KyMWebViewerLayout, url: String): String = layout.loadDataFromUrl(url)

        /**
         * On a socket timeout or a refused connection, falls back to the disk copy; any other
         * failure collapses the whole layout by setting its own height to 0.
         */
        @JvmStatic
        fun onLoadWebContentError(layout: KyMWebViewerLayout, pageName: NavItem, url: String, thr: Throwable) {
            if ((thr is SocketTimeoutException) || (thr is ConnectException)) {
                layout.readFromCache(pageName, url)
            } else {
                layout.layoutParams.height = 0
            }
        }

        /**
         * Collapses only the inner web view, not the surrounding layout.
         */
        @JvmStatic
        fun onLoadError(layout: KyMWebViewerLayout, thr: Throwable) {
            layout.webView.layoutParams.height = 0
        }
    }

    // Set in init by the members injector, and only when the app component already exists;
    // showWebContent reads it only when a banner is actually shown.
    lateinit var advertisementFramework: AdViewFactory
    
    // Wall-clock milliseconds of the last accepted load, used to throttle loadPageContent.
    private var lastLoadTime: Long = 0
    
    private val compositeDisposable = CompositeDisposable()
    // Set by every loadPageContent call, even a throttled one, and read by showWebContent to
    // choose the banner placement; while it is null, no banner is added.
    private var webContentType: NavItem? = null
    
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val adsRepository: AdRepository = PressReaderApp.getInstance().adRepository

    // Null when the context is not a FragmentHost, and in that case every navigation action below
    // is skipped without effect.
    private val dialogRouter: RouterFragment? by lazy {
        (context as? FragmentHost)?.primaryFragment
    }

    private val pageController: Navigator by lazy {
        PressReaderApp.getInstance().navigator
    }

    // Both adapters use the Kotlin reflection factory so that the data classes below can be parsed
    // without generated adapters.
    private val adapterCachedContent = moshi.adapter(CachedContent::class.java)
    private val adapterWebContent = moshi.adapter(WebContent::class.java)
    
    // The layout stays GONE outside first-partner builds, and loadPageContent then does nothing
    // because it requires VISIBLE.
    init {
        AppInitializer.companion.component?.let {
            KyMWebViewerLayout_MembersInjector.injectAdvertisementFramework(this, (it as AppComponentImpl).adViewFactory())
        }
        visibility = if (PressReaderApp.getInstance().appConfiguration.appBuild.firstPartnerBuild) VISIBLE else GONE
    }

    @Throws(IOException::class)
    private fun loadDataFromUrl(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = REQUEST_TIMEOUT
        connection.readTimeout = REQUEST_TIMEOUT
        val stringBuilder = StringBuilder()
        val inputStreamReader = InputStreamReader(connection.inputStream)
        val reader = BufferedReader(inputStreamReader)

        try {
            var line: String? = null
            while (reader.readLine()?.also { line = it } != null) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append('\n')
                }
                stringBuilder.append(line)
            }
        } finally {
            reader.close()
            inputStreamReader.close()
        }

        return stringBuilder.toString()
    }

    // Only timeout and connection failures from the download reach the cache fallback, because
    // doOnError is placed before the map steps. The empty subscribe error handler swallows every
    // error, so nothing propagates to the caller.
    private fun loadWebContentData(url: String, pageName: NavItem) {
        val disposable = Single.fromCallable(object : Callable<String> {
            @Throws(Exception::class)
            override fun call(): String {
                return loadDataFromUrl(url)
            }
        })
            .subscribeOn(Schedulers.io())
            .doOnError { thr ->
                // Use LocalCopy when failed to load fresh data
                if ((thr is SocketTimeoutException) || (thr is ConnectException)) {
                    readFromCache(pageName, url)
                } else {
                    layoutParams.height = 0
                }
            } // Mapping
            .map { json: String ->
                Logger.setTag("KYM WEB VIEW")
                Logger.debug(url + "\n" + json)
                // The cache is written only after a successful parse, and this happens on the IO
                // thread, so a failed parse leaves the previous copy in place.
                val r = adapterWebContent.fromJson(json)
                if (r != null) {
                    writeToCache(r, pageName, url)
                }
                r
            }
            .observeOn(AndroidSchedulers.mainThread()) // Actions
            .map { entity: WebContent ->
                showWebContent(entity)
            }
            .subscribe({ }, { })

        compositeDisposable.add(disposable)
    }

    // The when is exhaustive over NavItem, so any new NavItem entry must be added here. LIBRARY
    // maps to the DOWNLOADED placement, and NONE returns null, which means no banner.
    private fun pageTypeToBannerPlacement(pageType: NavItem): Placement? {
        return when (pageType) {
            NavItem.PAGE_0 -> Placement.PAGE_0
            NavItem.PAGE_N1 -> Placement.PAGE_N1
            NavItem.HOME -> Placement.HOME
            NavItem.EXPLORE -> Placement.EXPLORE
            NavItem.LIBRARY -> Placement.DOWNLOADED
            NavItem.ORDER -> Placement.ORDER
            NavItem.NONE -> null
        }
    }

    private fun processCommand(uri: Uri, mode: KymWebViewerFragment.ViewMode?)
    {
        // A "cid" parameter takes priority, and "maincid" is used only when "cid" is absent.
        val cid = if (uri.getQueryParameter("cid") != null) {
            uri.getQueryParameter("cid");
        }
        else {
            uri.getQueryParameter("maincid")
        }

        // Only order=1 starts the special offer. A missing parameter defaults to "0", so it does
        // not.
        val startSpecialOffer = (uri.getQueryParameter("order") ?: "0") == "1";
        val paperDate = uri.getQueryParameter("date") ?: "";

        when (uri.host) {
            "purchase" -> {
                dialogRouter?.let {
                    pageController.openNewOrder(it, cid, null,
                            paperDate, startSpecialOffer, -1);
                }
            }

            "buy" -> {
                dialogRouter?.let {
                    // Unlike "purchase", "buy" always opens the order flow with the special offer
                    // enabled.
                    pageController.openNewOrder(it, cid, null,paperDate,true, -1);
                }
            }

            "height" -> {
                val height = uri.getQueryParameter("height")?.toIntOrNull() ?: 0
                // In SMALL or FULLSCREEN mode, only height 0 has an effect, which is to close the
                // dialog; any other height is ignored. In every other mode, including KEEP, which
                // the WebViewClient passes, the web view is resized.
                if (mode == KymWebViewerFragment.ViewMode.SMALL || mode == KymWebViewerFragment.ViewMode.FULLSCREEN) {
                    if (height == 0) {
                        dialogRouter?.handleBack();
                    }
                } else {
                    setHeight(height)
                }
            }
        }
    }

    // Falls back to an empty HTML page with height 0 when there is no file, the entry has expired,
    // or, for ORDER only, the stored URL differs from the requested one. In each of these cases
    // setHeight(0) collapses the web view.
    private fun readFromCache(pageName: NavItem, url: String) {
        val disposable = Single.fromCallable {
            var result: WebContent

            val content = File(StorageUtils.getSubdirectory(CACHE_DIRECTORY), pageName.value)
            if (content.exists()) {
                val cache = adapterCachedContent.fromJson(FileIO.readStream(FileInputStream(content)).toString())

                // Check result
                if (cache == null || (Date().time - cache.modified) >= CACHE_EXPIRATION_PERIOD ||
                        (pageName == NavItem.ORDER && url != cache.url)
                ) {
                    result = WebContent(0,"<HTML></HTML>", 0)
                } else {
                    result = cache.data
                }
            } else {
                result = WebContent(0,"<HTML></HTML>", 0)
            }

            result
        }
            .subscribeOn(Schedulers.io())
            .doOnError {
                webView.layoutParams.height = 0
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { entity: WebContent ->
                showWebContent(entity)
            }
            .subscribe({ }, { })

        compositeDisposable.add(disposable)
    }

    // The height is taken in dp and scaled by the screen density; for example, 100 at density
    // 2.625 gives 262.5, which truncates to 262 px. Reassigning layoutParams is what makes the
    // view request a new layout.
    private fun setHeight(height: Int) {
        var layoutParams = webView.layoutParams

        layoutParams.height = (height * AppUtils.density).toInt();
        if (layoutParams is AppBarLayout.LayoutParams) {
            // Inside an AppBarLayout, the web view is also given a bottom margin equal to the
            // status bar height.
            layoutParams.bottomMargin = AppUtils.getStatusBarHeight(context)
        }

        webView.layoutParams = layoutParams
    }

    private fun showWebContent(content: WebContent) {
        // A banner is added only when the page type has a placement, the content sets admob to 1,
        // and the repository returns a banner for that placement at TOP.
        webContentType?.let {
            pageTypeToBannerPlacement(it)?.let {
                if (content.admob == 1) {
                    val ad = adsRepository.getAd(it, Position.TOP) as AdUnit.BannerAd?
                    ad?.let {
                        // Removes every child in front of the web view, so repeated loads leave
                        // only one banner, at index 0.
                        removeViews(0, indexOfChild(webView)) // the banner of an earlier load
                        addView(advertisementFramework.createAdView(context, it), 0)
                    }
                }
            }
        }

        // The empty base URL means the HTML is loaded with no page origin for resolving relative
        // links.
        webView.loadDataWithBaseURL("", content.html, "text/html", "UTF-8", "")
        setHeight(content.height)
    }

    // One file per page type, named by pageName.value, which each successful load overwrites. The
    // stored URL lets readFromCache reject ORDER content that was fetched for a different URL.
    private fun writeToCache(content: WebContent, pageName: NavItem, url: String) {
        val json = adapterCachedContent.toJson(CachedContent(content, Date().time, url))
        val content = File(StorageUtils
                .getSubdirectory(CACHE_DIRECTORY), pageName.value)
        FileIO.writeText(json.toString(), content)
    }
    
    // Returns null when the URI is opaque or no recognised flag is set, which lets the caller
    // handle it. It returns true when the URI was consumed, and false when the web view should
    // load it in place. Query parameters are checked in order, and the first of keep, smallview or
    // fullscreen whose value is 1 decides the result.
    fun handleUriParams(viewMode: KymWebViewerFragment.ViewMode?, uri: Uri, calledFromController: Boolean = false) : Boolean?
    {
        if (uri.isOpaque) {
            return null;
        }
        if (uri.scheme == "kym" || uri.scheme == "cmd") {
            processCommand(uri, viewMode);
            return true
        }
        else {
            for (p in uri.queryParameterNames) {
                val v = uri.getQueryParameter(p);
                val value = v?.toIntOrNull();
                if (value == 1) {
                    when (p) {
                        "keep" -> {
                            return false
                        }

                        "smallview" -> {
                            if (viewMode == KymWebViewerFragment.ViewMode.SMALL) {
                                return false;
                            } else {
                                dialogRouter?.let {
                                    // When called from a controller, the current fragment is
                                    // popped first, so the new web page replaces it instead of
                                    // stacking on top of it.
                                    if (calledFromController) {
                                        it.popFragment();
                                    }
                                    val bundle = Bundle()
                                    bundle.putString("WEB_URL", uri.toString());
                                    pageController.openWebPage(it, bundle);
                                }
                                return true;
                            }
                        }

                        "fullscreen" -> {
                            if (viewMode == KymWebViewerFragment.ViewMode.FULLSCREEN) {
                                return false;
                            } else {
                                dialogRouter?.let {
                                    if (calledFromController) {
                                        it.popFragment();
                                    }
                                    val bundle = Bundle()
                                    bundle.putString("WEB_URL", uri.toString());
                                    pageController.openWebPage(it, bundle);
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    override fun loadPageContent(pageName: NavItem, newspaper: Newspaper?, section: Int) {
        webContentType  = pageName
        // Prevent reloading contents too frequently
        if (visibility == View.VISIBLE && (Date().time - lastLoadTime >= RELOAD_MINIMUM_DELAY)) {
            lastLoadTime = Date().time
            setBackgroundColor(Color.TRANSPARENT)
            val linkExt = PressReaderApp.getInstance().richMediaLinkExtender as KymWebLinkExtender
            val url: String
            // Only the page-level items pass the section number into the URL.
            if (pageName == NavItem.PAGE_0 || pageName == NavItem.PAGE_N1) {
                url = linkExt.webContentUrl(pageName, newspaper, section)
            } else {
                url = linkExt.webContentUrl(pageName, newspaper)
            }
            loadWebContentData(url, pageName)

            // When this runs on the main thread, the client is set before the asynchronous load
            // posts its rendering step back to that thread.
            webView.setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Logger.setTag("DEBUGDEBUG");
                    Logger.debug("shouldOverrideUrlLoading: " + url)
                    val uri = Uri.parse(url)
                    // The mode is always KEEP here, so smallview and fullscreen links always open
                    // a new page, and height commands resize this view.
                    val result = handleUriParams(KymWebViewerFragment.ViewMode.KEEP, uri)
                    if (result != null) {
                        return result;
                    }

                    try {
                        (context as Activity).startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                uri
                            )
                        )
                    } catch (e: Exception) {
                        Logger.error(e, "KyMWebViewerLayout")
                    }

                    // Returning true stops the web view from navigating even when the external
                    // intent fails.
                    return true
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes of the pending loads so that they cannot touch a detached view, and it
        // leaves the container usable if the view is attached again.
        compositeDisposable.clear()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Lets ancestors intercept touches again, undoing any earlier request from a child to
        // block interception.
        parent.requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }

    // The height is in dp, and admob set to 1 enables the top banner.
    data class WebContent (val height: Int, val html: String, val admob: Int)
    // The modified field holds wall-clock milliseconds from Date().time, which readFromCache
    // checks against the expiration period.
    data class CachedContent (val data: WebContent, val modified: Long, val url: String)
}
