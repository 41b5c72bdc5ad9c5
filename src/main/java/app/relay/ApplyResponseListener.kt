/*
 * Resolves one suspended remote call when its reply arrives. Each incoming JSON message is parsed
 * as a wire value. Only the message carrying the awaited id removes this listener from the relay's
 * queue and resumes the continuation, either with a value or with an exception.
 */
package app.relay

import io.jalbetix.androidsdk.relay.ErrorModel
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ApplyResponseListener(
    val relay: WebviewRelay, val id: String,
    val cont: Continuation<Any?>
) : MessageHandler{
    override fun onMessage(json: String) {
        val result = relay.wireValueAdapter.fromJson(json)
        // Replies for other ids are ignored so other pending listeners can claim them; removing
        // this listener first stops later messages with the same id from reaching it.
        if (result != null && result.id != null && result.id == id) {
            relay.listeners.remove(this)
            when {
                // A handler reply names a remote object: its uuid comes from the value's "id"
                // entry and is bound to the relay through a weak reference.
                result.type == ProxyMode.HANDLER && result.name == "proxy" -> {
                    val map = result.value as Map<*, *>
                    val uuid = map["id"] as String
                    cont.resume(
                        CallTarget(
                            WeakReference(relay),
                            uuid
                        )
                    )
                }
                // The error value is turned back into JSON and read as ErrorModel, whose message
                // becomes the exception.
                result.type == ProxyMode.HANDLER && result.name == "throw" -> {
                    val e = relay.jsonMapper.adapter(ErrorModel::class.java)
                        .fromJson(
                            relay.jsonMapper.adapter(Any::class.java)
                                .toJson(result.value)
                        )
                    cont.resumeWithException(Exception(e!!.message))
                }
                else -> {
                    cont.resume(result.value)
                }
            }
        }
    }
}
