/*
 * A callback taking a nullable Boolean and Exception that ignores both.
 */
package io.jalbetix.androidsdk.navigator

private object NavigatePrevZoneCallback : (Boolean?, Exception?) -> Unit {
    override fun invoke(p1: Boolean?, p2: Exception?) {}
}
