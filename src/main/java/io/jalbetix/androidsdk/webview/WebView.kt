/*
 * Runs a platform WebView with JavaScript enabled and a given client, and sends scripts through
 * evaluateScript on the main looper. setTitle builds a document.title assignment for it, and
 * evaluateAndDetach restores the label as the title and uses the client's page-finished listeners.
 * Text selection always gets a fixed action-mode callback. The companion's cache map is shared by
 * all instances.
 */
package io.jalbetix.androidsdk.webview

import android.content.Context
import android.os.Handler
import android.view.ActionMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import androidx.webkit.WebViewAssetLoader
import app.webview.ActionModeCallback
import app.webview.ExposeModulesCoroutine
import app.webview.JalbetixWebViewClient
import app.webview.ModulesLoadedCallbackAlt
import java.util.HashMap

/**
 * The client is both installed on the view and kept, so the companion can reach its page-event
 * listeners.
 */
class WebView(context: Context, private val webViewClient: JalbetixWebViewClient) : android.webkit.WebView(context) {

    /**
     * Starts as the class's simple name, and evaluateAndDetach writes it back into the document
     * title.
     */
    internal var label: String?
    private var tapGestureListener: ((x: Float, y: Float) -> Unit)? = null
    private var pinchGestureListener: ((mode: String, scale: Double) -> Unit)? = null

    init {
        val scale = resources.displayMetrics.density

        settings.javaScriptEnabled = true
        setWebViewClient(webViewClient)

        // setTitle only posts a script to the main looper, so the title is set after construction,
        // not during init.
        setTitle(WebView::class.simpleName)

        label = WebView::class.simpleName
    }

    companion object {
        val cache = HashMap<String, HashMap<String, WebViewAssetLoader.PathHandler>>()

        /**
         * Sets the child's document title to its label, launches work for the script on the main
         * dispatcher and removes the page-finished listener for the given script.
         */
        fun evaluateAndDetach(child: WebView, script: String, completed: ()->Unit) {
            child.setTitle(child.label)
            GlobalScope.launch(Dispatchers.Main) {
                val callback = ModulesLoadedCallbackAlt(child, script, completed)
                child.webViewClient.pageEvents.pageFinishedListeners.add(callback)
            }
            child.webViewClient.pageEvents.pageFinishedListeners.remove(ModulesLoadedCallbackAlt(child, script, completed))
        }

        /**
         * Run by the page-finished callbacks: exposes the relay modules named by script to the page,
         * then calls onLoaded.
         */
        @JvmStatic
        fun `loadWithModules$onLoadedListener`(webView: WebView, script: String, onLoaded: () -> Unit) {
            // The coroutine object is passed as the launch block through an unchecked cast, hence
            // the suppression.
            @Suppress("UNCHECKED_CAST")
            GlobalScope.launch(Dispatchers.Main, block = ExposeModulesCoroutine(webView, script, onLoaded, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    fun evaluateScript(script: String, completed: (()->Unit)?) {
        // WebView calls must run on the UI thread, so posting to the main looper lets this be
        // called from any thread.
        Handler(context.mainLooper).post {
            // The script's result value is ignored; completed, if given, runs once evaluation
            // finishes.
            evaluateJavascript(script) {
                completed?.let { it() }
            }
        }
    }

    // The passed callback is ignored; the custom selection callback is always used
    override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
        return super.startActionMode(ActionModeCallback())
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
        return super.startActionMode(ActionModeCallback(), type)
    }

    fun setPinchGestureListener(listener: (mode: String, scale: Double) -> Unit) {
        pinchGestureListener = listener
    }

    fun setTapGestureListener(listener: (x: Float, y: Float) -> Unit) {
        tapGestureListener = listener
    }

    fun setTitle(title: String?) {
        // JSONObject.quote turns the title into a quoted, escaped JavaScript string literal, and a
        // null title becomes the text null.
        var script = "document.title=${JSONObject.quote(title.toString())}"
        evaluateScript(script, null)
    }
}
