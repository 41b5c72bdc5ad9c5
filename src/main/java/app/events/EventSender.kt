package app.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Sends a view model's one-time action into its channel from the view model's scope, as
 * BaseViewModel.setEffect does for effects.
 */
object EventSender {
    @JvmStatic
    fun <T> send(channel: Channel<T>, scope: CoroutineScope, value: T) {
        scope.launch {
            channel.send(value)
        }
    }
}
