package io.jalbetix.androidsdk.navigator

import android.util.Log
import app.readium.ReadiumCommand
import app.relay.CallTarget
import io.jalbetix.androidsdk.publication.Locator
import jp.h_2

/**
 * Creates the JS navigator, wires its settings and event listeners, then opens the publication;
 * callback gets the creation error, or null once the open call returns.
 */
internal suspend fun openPublicationFromJs(
    js: CallTarget,
    callback: (Exception?) -> Unit,
    jsi: Navigator,
    locator: Locator?,
    viewSettings: ViewSettings,
    json: String
) {
        // If creation fails, the error is reported and logged, the callback gets it and nothing
        // after runs, so jsNavigator is left unset.
        val jsNavigator = try {
            js.withArgs("navigator", "createNavigatorForNative")
                .callSuspend(arrayOf("body")) as CallTarget
        } catch (exception: Exception) {
            h_2.j.x(ReadiumCommand.createNavigatorForNative, exception)
            Log.e("Navigator", NavigatorError.errorDescription(exception).message.toString())
            return callback(exception)
        }

        // Stored before any further call so listeners and later commands reach this navigator.
        jsi.jsNavigator = jsNavigator

        // Configure custom stylesheets.
        try {
            // A stylesheet failure is only reported; opening continues without custom styles.
            jsNavigator.method("setCustomStyleSheetPaths").callSuspend(arrayOf(jsi.customStyleSheetPaths))
        } catch (exception: Exception) {
            h_2.j.x(ReadiumCommand.setCustomStyleSheetPaths, exception)
        }

        // Configure module paths
        jsNavigator.method("setContentModuleBase").callSuspend(arrayOf("https://loader.example/Runtime/WebView/node_modules/@vendor/content/dist"))
        // Unlike the stylesheet step, failures here and below are not caught, so they propagate
        // and the callback is never invoked.
        jsNavigator.method("setReadiumCssBase").callSuspend(arrayOf("https://loader.example/Runtime/WebView/readium-css"))

        // Hook up events
        jsNavigator.method("onLocationChanged").subscribe(LocationChangedListener(jsi))
        // Listeners are subscribed before opening so events raised while the publication loads are
        // not missed.
        jsNavigator.method("onSelectionChanging").subscribe(SelectionChangingListener(jsi))
        jsNavigator.method("onViewportTapped").subscribe(ViewportTappedListener(jsi))
        jsNavigator.method("onHighlightSelected").subscribe(HighlightSelectedListener(jsi))
        jsNavigator.method("onSelectionChanged").subscribe(SelectionChangedListener(jsi))
        jsNavigator.method("onPinch").subscribe(PinchListener(jsi))
        jsNavigator.method("onExternalLinkClicked").subscribe(ExternalLinkClickedListener(jsi))
        jsNavigator.method("onContentIsLoading").subscribe(ContentIsLoadingListener(jsi))
        jsNavigator.method("onPageLabelInfoChanged").subscribe(PageLabelInfoChangedListener(jsi))
        jsNavigator.method("onViewportResizeStart").subscribe(ViewportResizeStartListener(jsi))
        jsNavigator.method("onViewportResized").subscribe(ViewportResizedListener(jsi))
        jsNavigator.method("onViewportResizeStartImmediate").subscribe(ViewportResizeStartImmediateListener(jsi))
        // Open the publication

        val options = OpenPublicationOptions(locator, viewSettings)
        // Locator and view settings travel as one JSON string; a null locator is serialized as the
        // adapter renders null.
        val adapter = jsi.moshi.adapter(OpenPublicationOptions::class.java)
        val locatorJSON: String = adapter.toJson(options)

        // Third argument is the serialized options; the second is passed empty.
        jsNavigator.method("openPublicationFromJSON").callSuspend(arrayOf(json, "", locatorJSON))
        callback(null)
    }
