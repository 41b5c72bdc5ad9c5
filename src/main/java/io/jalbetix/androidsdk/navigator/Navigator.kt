package io.jalbetix.androidsdk.navigator

import app.notification.Notification
import app.notification.NotificationRegistryImpl
import app.relay.CallTarget
import com.squareup.moshi.Moshi

/**
 * The native side of the script navigator. openPublicationFromJs stores the script object in
 * jsNavigator and subscribes the handlers below to its events; each handler turns the script's
 * data into the navigator's models and hands it to the listeners registered for that event in
 * the notification registry.
 */
class Navigator {
    lateinit var jsNavigator: CallTarget
    var customStyleSheetPaths: List<String> = emptyList()
    val moshi: Moshi = Moshi.Builder().build()

    fun internalLocationChangedHandler() {
        post("onLocationChanged", null)
    }

    fun internalSelectionChangingHandler(p0: Any?) {
        post("onSelectionChanging", p0?.let { moshi.adapter(SelectionInfo::class.java).fromJsonValue(it) })
    }

    fun internalSelectionChangedHandler(p0: Any?) {
        post("onSelectionChanged", p0?.let { moshi.adapter(SelectionInfo::class.java).fromJsonValue(it) })
    }

    fun internalViewportTappedHandler(p0: Any) {
        post("onViewportTapped", moshi.adapter(TapLocation::class.java).fromJsonValue(p0))
    }

    fun internalHighlightSelectedHandler(p0: Any) {
        post("onHighlightSelected", moshi.adapter(SelectedHighlightInfo::class.java).fromJsonValue(p0))
    }

    fun internalPinchHandler(scale: String, multiplier: Double) {
        post("onPinch", Pair(scale, multiplier))
    }

    fun onExternalLinkClicked(url: String?) {
        post("onExternalLinkClicked", url)
    }

    fun onContentIsLoading(isLoading: Boolean) {
        post("onContentIsLoading", isLoading)
    }

    fun onPageLabelInfoChanged(p0: List<PageLabelInfo>) {
        post("onPageLabelInfoChanged", p0)
    }

    fun onViewportResizeStart() {
        post("onViewportResizeStart", null)
    }

    fun onViewportResized() {
        post("onViewportResized", null)
    }

    fun onViewportResizeStartImmediate() {
        post("onViewportResizeStartImmediate", null)
    }

    private fun post(eventName: String, data: Any?) {
        val listeners = NotificationRegistryImpl.INSTANCE.listenersByEvent[eventName] ?: return
        for (listener in listeners.toList()) {
            listener.invoke(Notification(data, eventName))
        }
    }
}
