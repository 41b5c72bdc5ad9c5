/*
 * Bridges Kotlin and JavaScript inside one WebView. Outgoing messages are serialized with Moshi
 * and evaluated as script on the main thread. Incoming messages arrive through a JavaScript
 * interface and are offered to handles registered for their port and then to every queued
 * listener. The handle maps are filled by RelayDelegate. While the view is attached, a background
 * job drains a reference queue and removes the entries of collected handles.
 */
package app.relay

import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.squareup.moshi.Moshi
import io.jalbetix.androidsdk.relay.Message
import io.jalbetix.androidsdk.relay.MessageTypeAdapter
import io.jalbetix.androidsdk.relay.WireValue
import io.jalbetix.androidsdk.relay.WireValueTypeAdapter
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

class WebviewRelay(val webView: WebView) : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        CoroutineScope(Dispatchers.Default).coroutineContext

    /**
     * The queue is concurrent because listeners are added by suspended callers and iterated on the
     * JavaScript bridge thread.
     */
    val listeners = ConcurrentLinkedQueue<MessageHandler>()
    val referenceQueue = ReferenceQueue<SharedValue<*>>()
    /**
     * pathsById maps a handle uuid to the property path it was set on, handlesByPath maps that
     * path back to the handle, and handlesById holds handles passed as call arguments.
     */
    val pathsById = HashMap<String, List<String>?>()
    val handlesByPath = HashMap<List<String>?, SharedValue<*>>()
    val handlesById = HashMap<String, SharedValue<*>>()
    val jsonMapper = Moshi.Builder().apply {
            add(MessageTypeAdapter())
            add(WireValueTypeAdapter())
    }.build()
    val messageAdapter = jsonMapper.adapter(Message::class.java)
    val wireValueAdapter = jsonMapper.adapter(WireValue::class.java)
    private var cleanupJob: Job? = null

    init {
        webView.addJavascriptInterface(
            JsBridge(), "JalbeTix_Core_WebviewRelay_imports"
        )

        webView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Reattaching starts a new loop only when the previous one is no longer active.
                if (cleanupJob?.isActive != true) startCleanup()
            }

            override fun onViewDetachedFromWindow(v: View) {
                cleanupJob?.cancel()
            }
        })
        // The listener reacts only to later attach events, so a view that is already attached
        // starts cleanup here.
        if (webView.isAttachedToWindow) startCleanup()
    }

    private fun startCleanup() {
        // Waits for collected handles and releases them on the main thread.
        cleanupJob = launch(Dispatchers.IO) {
            while (isActive) {
                // runInterruptible lets cancellation on detach interrupt the blocking remove().
                // The map cleanup is posted to the main looper.
                val x = runInterruptible { referenceQueue.remove() } as WeakHolder<*>
                Handler(webView.context.mainLooper)
                    .post { cleanupHandler(x) }
            }
        }
    }

    fun toWireValue(listener: Any?): WireValue =
        if (listener is SharedValue<*>) {
            WireValue(
                id = null,
                name = "proxy",
                type = ProxyMode.HANDLER,
                value = hashMapOf("id" to listener.uuid)
            )
        } else {
            WireValue(
                id = null,
                type = ProxyMode.RAW,
                value = listener
            )
        }

    fun postMessage(message: Message, port: String?) {
        val msg = messageAdapter.toJson(message)
        val command =
            "JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort($msg)"
        // With a port, its id is appended as a second, quoted string argument; without one, the
        // script passes the message alone.
        runScript(
            if (port != null) {
                "JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort($msg,'$port')"
            } else
                command
        )
    }

    /**
     * WebView calls must run on the UI thread, so the script is posted to the main looper.
     */
    fun runScript(s: String) {
        Handler(webView.context.mainLooper)
            .post { webView.evaluateJavascript(s, null) }
    }

    inner class JsBridge {
        @JavascriptInterface
        fun postMessageWithOptionalPort(json: String, port: String?) {
            // Both lookups run: the handle set on the port's path and the handle registered under
            // the port id can each receive the message. After that, every listener still sees the
            // JSON.
            if (port != null) {
                val path = pathsById[port]
                if (path != null) {
                    val handler = handlesByPath[path]
                    if (handler != null) {
                        dispatchMessage(this@WebviewRelay, json, handler)
                    }
                }
                val handler = handlesById[port]
                if (handler != null) {
                    dispatchMessage(this@WebviewRelay, json, handler)
                }
            }
            for (listener in listeners) {
                listener.onMessage(json)
            }
        }
    }

    private fun dispatchMessage(
        relay: WebviewRelay, inputJson: String, handler: SharedValue<*>
    ) {
        val msg = relay.messageAdapter.fromJson(inputJson)
        when (msg?.type) {
            CallType.APPLY -> {
                val value = handler.value
                if (value != null) {
                    // The arguments are unwrapped and invoke is called reflectively with one Any
                    // parameter per argument. For example, two arguments look up invoke(Object,
                    // Object), which a two-parameter Kotlin function object exposes. Message types
                    // other than APPLY throw.
                    val params = msg!!.argumentList!!.map { wireValue -> wireValue.value }
                    val method = value::class.java.getMethod(
                        "invoke",
                        *params.map { Any::class.java }.toTypedArray()
                    )
                    method.invoke(value, *params.toTypedArray())
                }
            }
            else -> throw NotImplementedError("An operation is not implemented: not implemented")
        }
    }

    /**
     * Removes the entry for the collected reference's key from handlesById, and removes its path
     * mapping together with the handle stored under that path.
     */
    private fun cleanupHandler(reference: WeakHolder<*>) {
        val key = reference.key
        handlesById.remove(key)
        pathsById.remove(key)?.let { handlesByPath.remove(it) }
    }
}
