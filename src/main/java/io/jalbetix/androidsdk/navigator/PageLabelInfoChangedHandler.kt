package io.jalbetix.androidsdk.navigator

import app.notification.Notification

/**
 * Relays page label info changes to the handler.
 */
internal class PageLabelInfoChangedHandler(
    private val handler: ( List<PageLabelInfo>) -> Unit
) : Function1<Notification<  List<PageLabelInfo>   >, Unit> {
    /**
     * Notifications without data are dropped; an empty list is still delivered.
     */
    override fun invoke(notification: Notification<  List<PageLabelInfo>   >) {
        notification.data?.let { handler(it) }
    }
}
