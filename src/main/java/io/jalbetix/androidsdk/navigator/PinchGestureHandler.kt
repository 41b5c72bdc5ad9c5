/*
 * Sends each pinch notification's data to the listener.
 */
package io.jalbetix.androidsdk.navigator

import app.notification.Notification

/**
 * Relays pinch gesture notifications to the listener.
 */
internal class PinchGestureHandler(
    private val listener: (Pair<String, Double>) -> Unit
) : Function1<Notification<Pair<String, Double>>, Unit> {
    override fun invoke(notification: Notification<Pair<String, Double>>) {
        // A notification with null data is ignored.
        notification.data?.let { listener(it) }
    }
}
