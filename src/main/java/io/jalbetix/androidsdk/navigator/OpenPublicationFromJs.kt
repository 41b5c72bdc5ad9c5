/*
 * Sets up a JavaScript navigator and opens a publication in it. It creates the navigator object
 * and stores it on jsi. It then sets the stylesheet and module paths and attaches a reference
 * object for each event. Last, it sends the publication JSON with the serialized options. Only a
 * failed creation reports its error through callback.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log
import app.readium.ReadiumCommand
import app.relay.CallTarget
import io.jalbetix.androidsdk.publication.Locator
import jp.h_2

internal suspend fun openPublicationFromJs(
    js: CallTarget,
    callback: (Exception?) -> Unit,
    jsi: Navigator,
    locator: Locator?,
    viewSettings: ViewSettings,
    json: String
) {
        // Every later call goes to this object, so the function cannot go on without it.
        val jsNavigator = try {
            js.withArgs("navigator", "createNavigatorForNative")
                .invokeRemote(arrayOf("body")) as CallTarget
        } catch (exception: Exception) {
            h_2.INSTANCE.logCommandError(ReadiumCommand.createNavigatorForNative, exception)
            Log.e("Navigator", NavigatorError.errorDescription(exception).message.toString())
            // Returns early and passes the error to the caller, so nothing else is configured.
            return callback(exception)
        }

        // The object is stored before anything else is sent to it.
        jsi.jsNavigator = jsNavigator

        // Configure custom stylesheets.
        try {
            // A failure here is only logged, so opening still goes ahead without the custom
            // styles.
            jsNavigator.withArgs("setCustomStyleSheetPaths").invokeRemote(arrayOf(jsi.customStyleSheetPaths))
        } catch (exception: Exception) {
            h_2.INSTANCE.logCommandError(ReadiumCommand.setCustomStyleSheetPaths, exception)
        }

        // Configure module paths
        jsNavigator.withArgs("setContentModuleBase").invokeRemote(arrayOf("https://loader.example/Runtime/WebView/node_modules/@vendor/content/dist"))
        // These calls and the ones below are not in a try. An exception from them reaches the
        // caller, and callback is not called.
        jsNavigator.withArgs("setReadiumCssBase").invokeRemote(arrayOf("https://loader.example/Runtime/WebView/readium-css"))

        // Hook up events
        jsNavigator.withArgs("onLocationChanged").setProperty(InternalLocationChangedReference(jsi))
        // Each reference gets jsi, so events from the JavaScript side reach this navigator.
        jsNavigator.withArgs("onSelectionChanging").setProperty(InternalSelectionChangingReference(jsi))
        jsNavigator.withArgs("onViewportTapped").setProperty(InternalViewportTappedReference(jsi))
        jsNavigator.withArgs("onHighlightSelected").setProperty(InternalHighlightSelectedReference(jsi))
        jsNavigator.withArgs("onSelectionChanged").setProperty(InternalSelectionChangedReference(jsi))
        jsNavigator.withArgs("onPinch").setProperty(InternalPinchReference(jsi))
        jsNavigator.withArgs("onExternalLinkClicked").setProperty(OnExternalLinkClickedReference(jsi))
        jsNavigator.withArgs("onContentIsLoading").setProperty(OnContentIsLoadingReference(jsi))
        jsNavigator.withArgs("onPageLabelInfoChanged").setProperty(OnPageLabelInfoChangedReference(jsi))
        jsNavigator.withArgs("onViewportResizeStart").setProperty(OnViewportResizeStartReference(jsi))
        jsNavigator.withArgs("onViewportResized").setProperty(OnViewportResizedReference(jsi))
        jsNavigator.withArgs("onViewportResizeStartImmediate").setProperty(OnViewportResizeStartImmediateReference(jsi))
        // Open the publication

        val options = OpenPublicationOptions(locator, viewSettings)
        // Moshi turns the locator and view settings into the options JSON passed as the third
        // argument below.
        val adapter = jsi.moshi.adapter(OpenPublicationOptions::class.java)
        val locatorJSON: String = adapter.toJson(options)

        jsNavigator.withArgs("openPublicationFromJSON").invokeRemote(arrayOf(json, "", locatorJSON))
        // Called only after every step above returns without throwing.
        callback(null)
    }
