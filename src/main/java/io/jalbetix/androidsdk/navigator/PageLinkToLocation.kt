/*
 * Asks the JavaScript navigator for the location of a page link. The result goes into the
 * newLocator reference, not into a return value.
 */
package io.jalbetix.androidsdk.navigator

import app.readium.ReadiumCommand
import io.jalbetix.androidsdk.publication.Locator
import jp.h_2
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal suspend fun pageLinkToLocation(
    newLocator: Ref.ObjectRef<Locator?>,
    jsi: Navigator,
    linkObject: JSONObject
) {
    try {
        val it = jsi.jsNavigator.withArgs("pageLinkToLocation").invokeRemote(arrayOf(linkObject))
        // A result that is not a Locator sets the element to null.
        newLocator.element = it as? Locator
    } catch (exception: Exception) {
        h_2.INSTANCE.logCommandError(ReadiumCommand.pageLinkToLocation, exception)
        // On failure the error is logged, and newLocator keeps its earlier value.
        return
    }
}
