/*
 * Asks the script-side navigator for the current background color, passing the reading mode only
 * when one is set, and reports through the callback once either way.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log

internal suspend fun Navigator.fetchCurrentBackgroundColor(currentMode: ReadingMode?, callback: (String?, Exception?) -> Unit) {
    var currentBackgroundColor : String? = null
    try {
        currentMode?.let {
            currentBackgroundColor = jsNavigator.withArgs("getCurrentBackgroundColor").invokeRemote(arrayOf(currentMode)) as? String
        } ?: run {
            currentBackgroundColor = jsNavigator.withArgs("getCurrentBackgroundColor").invokeRemote(arrayOf()) as? String
        }
    } catch (e: Exception) {
        // Failures are only logged, so the callback below still runs, with a null color and the
        // generic error.
        Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
    }
    // A result that is not a String counts as null.
    currentBackgroundColor?.let {
        callback(it, null)
    } ?: run {
        callback(null, Exception("Could not get background color"))
    }
}
