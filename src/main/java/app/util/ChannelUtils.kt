package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/**
 * Sends to a channel from code that cannot suspend: the send runs in a coroutine of the given
 * scope, so it waits there for room in the channel and ends with the scope.
 */
object ChannelUtils {
    @JvmStatic
    fun <T> send(channel: SendChannel<T>, scope: CoroutineScope, value: T) {
        scope.launch { channel.send(value) }
    }
}
