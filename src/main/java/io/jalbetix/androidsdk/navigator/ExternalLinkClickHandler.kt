package io.jalbetix.androidsdk.navigator

import app.notification.Notification

/**
 * Relays clicked external link URLs to the listener.
 */
internal class ExternalLinkClickHandler(
    private val url: ((String) -> Unit)
) : Function1<Notification<String>, Unit> {
    /**
     * Notifications without data are dropped; the listener only ever gets a non-null URL.
     */
    override fun invoke(notification: Notification<String>) {
        notification.data?.let { this.url(it) }
    }
}
