/*
 * Wraps a downstream FlowCollector so each emit runs the downstream emit in the given context
 * without dispatching, installing that context's thread-context elements for the call.
 * threadContext is computed once at construction and reused by every emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow

import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

internal class UndispatchedCollector<T>(downstream: FlowCollector<T>, private val context: CoroutineContext) : FlowCollector<T> {
    private val threadContext = threadContextElements(context)
    private val emitter: suspend (value: T) -> Unit = { downstream.emit(it) }

    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, threadContext, emitter)
    }
}
