/*
 * Shows a web page, inline HTML or a bundled resource in a WebViewerLayout, picked from the
 * fragment arguments in that order, with a progress bar driven by the layout's listener. When the
 * auth flag argument is set, links matching the app's own scheme and deep-link host that carry a
 * provider parameter start that provider's login, and activity results are forwarded to the client
 * configuration repository. Otherwise links only pass through handleAdditionalParams, and each
 * page start calls updateNavigationButtonsState. Subclasses can override the layout resource and
 * both hooks.
 */
package app.reading.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.di3.PressReaderApp
import app.navigation.NavigationBarController
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.WebViewerLayout
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * The arguments are read through args in onCreateView; the no-argument constructor passes null.
 */
open class WebViewerFragment(arguments: Bundle?) : BaseController(arguments) {
    companion object {
        const val EXTRA_URL = "WEB_URL"
        const val EXTRA_WEB_CONTENT = "WEB_CONTENT"
        const val EXTRA_RESOURCE_ID = "WEB_RESOURCE_ID"
        const val EXTRA_TITLE_ID = "WEB_TITLE_ID"
        const val EXTRA_HANDLE_AUTH = "HANDLE_AUTH"
    }

    constructor() : this(null)

    /**
     * Disposed in onDestroyView, so anything held here ends with the view.
     */
    private val subscriptions = CompositeDisposable()
    var webViewerLayout: WebViewerLayout? = null
    /**
     * Stays false until onCreateView reads the argument, so activity results that arrive before
     * the view exists are not forwarded.
     */
    private var handleAuth = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (handleAuth) {
            PressReaderApp.instance.clientConfigRepository.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        (activity as? Activity)?.menuInflater?.inflate(R.menu.pr_web_viewer, menu)

        // Shown only when a URL argument was given, not for inline HTML or a bundled resource.
        menu.findItem(R.id.menu_open_external).isVisible = (!TextUtils.isEmpty(args.getString(EXTRA_URL)))

        super.onCreateOptionsMenu(menu, inflater)
    }


    open fun getLayoutResId() = R.layout.pr_web_viewer
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        val view = inflater.inflate(getLayoutResId(), container, false)
        // The `!!` throws if the inflated layout, including one from an overriding getLayoutResId,
        // has no progress view.
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)!!
        webViewerLayout = view.findViewById(R.id.webview)
        webViewerLayout?.listener = (object : WebViewerLayout.WebViewerListener {

            override fun onLoadingStarted() {
                progressBar.visibility = View.VISIBLE
                progressBar.isIndeterminate = true
            }

            // The first report turns the bar determinate. For example, 40 shows a 40% bar and 100
            // hides it.
            override fun onProgressChanged2(newProgress: Int) {
                if (progressBar.isIndeterminate)
                    progressBar.isIndeterminate = false
                progressBar.progress = newProgress
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
            }


            // A received title also hides the bar, even if progress has not reached 100.
            override fun onTitleReceived(title: String) {
                (activityAsBase)?.title = title
                progressBar.visibility = View.GONE
            }
        })

        val url = args.getString(EXTRA_URL)
        Timber.tag("DEBUGDEBUG")
        Timber.e("Opening URL: $url")
        val htmlContent = args.getString(EXTRA_WEB_CONTENT)
        handleAuth = args.getBoolean(EXTRA_HANDLE_AUTH, false)
        val titleResId = args.getInt(EXTRA_TITLE_ID)
        // getInt returns 0 when the key is missing, so 0 means no title was passed. The title
        // string is formatted with the app name as its argument.
        if (titleResId != 0) {
            (activityAsBase)?.let { it.title = it.getString(titleResId, it.getString(R.string.app_name)) }
        }
        // A URL wins over inline HTML. If neither is present, the resource id is used, and it is 0
        // when that key is missing too.
        if (!url.isNullOrEmpty()) {
            webViewerLayout?.loadExternalResource(url)
        } else if (!htmlContent.isNullOrEmpty()) {
            webViewerLayout?.loadContent(htmlContent)
        } else {
            webViewerLayout?.loadInternalResource(args.getInt(EXTRA_RESOURCE_ID))
        }
        (activityAsBase)?.supportActionBar?.let {
            it.show()
            it.setDisplayHomeAsUpEnabled(true)
        }


        // In auth mode onPageStarted is not overridden, so updateNavigationButtonsState is not
        // called on page loads.
        if (handleAuth) {
            webViewerLayout?.webView?.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri = Uri.parse(url)
                    // The subclass hook gets the first chance to consume any link.
                    if (handleAdditionalParams(uri)) {
                        return true
                    }
                    // Only the app's own deep links may start a provider sign-in
                    if (PressReaderApp.instance.applicationContext.getString(R.string.deeplink_host) != uri.host
                            || PressReaderApp.instance.applicationContext.getString(R.string.scheme) != uri.scheme) {
                        // Returning false lets the WebView load the link itself.
                        return false
                    }
                    val provider = uri.getQueryParameter("provider")
                    // A matching deep link with a provider is always consumed, even when the
                    // provider is unknown or no service comes back. Without a provider, the
                    // WebView loads it.
                    if (!TextUtils.isEmpty(provider)) {
                        PressReaderApp.instance.clientConfigRepository.getProvider(provider)?.let { authMethod ->
                            val qService: Service? = androidx.recyclerview.widget.g_2.a()
                            if (qService != null) {
                                val id = authMethod.id
                                // The third argument is true for a non-anonymous service. The
                                // callback either finishes this fragment or continues
                                // authorization.
                                authMethod.startLogin(requireActivity(), qService, !qService.isAnonymous, null, ServiceAuthCallback(qService, this@WebViewerFragment, id))?.let {
                                    subscription.add(it)
                                }
                            }
                        }
                        return true
                    }
                    return false
                }
            }
        } else {
            webViewerLayout?.webView?.webViewClient = object : WebViewClient() {
                // Loading is overridden only when the subclass hook handles the link.
                override fun shouldOverrideUrlLoading(view: WebView, url: String) =
                        Uri.parse(url).let {
                            handleAdditionalParams(it)
                        }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    updateNavigationButtonsState()
                }
            }
        }


        return view
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    open fun updateNavigationButtonsState() {

    }

    /**
     * Hook for subclasses: return true to stop the WebView from loading the link.
     */
    open fun handleAdditionalParams(uri : Uri): Boolean {
        return false
    }

    override fun onDestroyView() {
        subscriptions.dispose()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else if (item.itemId == R.id.menu_open_external) {
            // Uses the layout's current URL rather than the argument, so the page the user
            // navigated to is opened. If no app can handle it, the error is logged and the item
            // still counts as handled.
            if (!TextUtils.isEmpty(webViewerLayout?.url)) {
                try {
                    val openIntent = Intent(Intent.ACTION_VIEW)
                    openIntent.data = Uri.parse(webViewerLayout?.url)
                    startActivity(openIntent)
                } catch (e: ActivityNotFoundException) {
                    Timber.d(e)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the help-center button is marked active again after returning
        // to this screen.
        PressReaderApp.instance.navigationBarController.setActiveButton(this, NavigationBarController.ButtonName.HELP_CENTER)
    }
}
