package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/**
 * Sends events into a channel from plain code: each send runs in the given scope, so it stops when
 * the scope is cancelled.
 */
object ChannelHelper {
    @JvmStatic
    fun <T> send(channel: SendChannel<T>, scope: CoroutineScope, value: T) {
        scope.launch { channel.send(value) }
    }
}
