package flow

import cs.v_2
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

/**
 * Emits into downstream with context and its threadContext value applied, so downstream runs under
 * that context rather than the emitter's.
 */
internal class UndispatchedCollector<T>(downstream: FlowCollector<T>, private val context: CoroutineContext) : FlowCollector<T> {
    /**
     * Computed once here and reused on every emit rather than derived per value.
     */
    private val threadContext = v_2.b(context)
    private val emitter: suspend (value: T) -> Unit = { downstream.emit(it) }

    override suspend fun emit(value: T) {
        e8.e.i0(context, value, threadContext, emitter)
    }
}
