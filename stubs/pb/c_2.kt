// Stands in for the Compass SDK's read of the time kept in its storage (obfuscated name kept): the storage keeps nothing, so there is none.
package pb

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class c_2(store: PingEventSender, completion: Continuation<*>?) : suspend (CoroutineScope) -> Long? {
    override suspend fun invoke(scope: CoroutineScope): Long? = null
}
