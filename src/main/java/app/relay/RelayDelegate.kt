/*
 * Sends calls and property assignments from Kotlin to the web side, then suspends until the reply
 * with a matching id comes back. Each request makes a fresh UUID and queues a reply listener for
 * it before posting the message. If the relay has already been collected, both methods return null
 * without sending anything.
 */
package app.relay

import io.jalbetix.androidsdk.relay.Message
import io.jalbetix.androidsdk.relay.WireValue
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

internal class RelayDelegate(
    val relayRef: WeakReference<WebviewRelay>,
    val objectId: String?,
    val path: List<String>
) {
    suspend fun invokeRemote(args: Array<out Any?>): Any? {
        val relay = relayRef.get() ?: return null

        return suspendCoroutine { cont ->
            val id = UUID.randomUUID().toString()
            // The listener is queued before postMessage because the reply can come back on the
            // bridge thread as soon as the script runs.
            relay.listeners.add(ApplyResponseListener(relay, id, cont))
            relay.postMessage(
                Message(
                    id, CallType.APPLY,
                    path,
                    value = null,
                    argumentList = args.map { arg ->
                        if (arg is SharedValue<*>) {
                            // Shared values in the argument list are registered by uuid so that
                            // later calls from the web side on that uuid reach them through
                            // handlesById. They are sent as a proxy reference rather than by
                            // value.
                            relay.handlesById[arg.uuid] = arg
                            WireValue(
                                id = null,
                                name = "proxy",
                                type = ProxyMode.HANDLER,
                                value = hashMapOf("id" to arg.uuid)
                            )
                        } else {
                            relay.toWireValue(arg)
                        }
                    }
                ),
                objectId
            )
        }
    }

    suspend fun <T> setProperty(p: T): Boolean? {
        val relay = relayRef.get() ?: return null
        val path = path
        val objectId = objectId

        return suspendCoroutine { cont ->
            val messageId = UUID.randomUUID().toString()
            val pv: Any? = when (p) {
                is SharedValue<*> -> {
                    relay.handlesByPath[path] = p
                    relay.pathsById[p.uuid] = path
                    p
                }
                is Function<*> -> {
                    val f = SharedValue(p)
                    relay.handlesByPath[path] = f
                    relay.pathsById[f.uuid] = path
                    f
                }
                else -> p
            }
            // ResponseWaiter resumes with the Boolean result. The message goes to the port named
            // by objectId, or without a port when that is null.
            relay.listeners.add(ResponseWaiter(relay, messageId, cont))
            relay.postMessage(
                Message(
                    id = messageId,
                    type = CallType.SET,
                    path = path,
                    value = relay.toWireValue(pv)
                ),
                port = objectId
            )
        }
    }
}
