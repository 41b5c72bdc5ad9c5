// Stands in for the Compass SDK's write of the time kept in its storage (obfuscated name kept): nothing is kept.
package pb

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class h_2(store: PingEventSender, value: Long, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
