/*
 * Runs block with the given scope and collector, adding nothing around the call.
 */
package flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

suspend fun scopedFlowBody(scope: CoroutineScope, flow: FlowCollector<Any?>, block: suspend (CoroutineScope, FlowCollector<Any?>) -> Unit) {
    block(scope, flow)
}
