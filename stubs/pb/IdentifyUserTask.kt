// Stands in for the Compass SDK's storing of the site user id (the code's name kept): nothing is stored or sent.
package pb

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class IdentifyUserTask(sender: PingEventSender, userId: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
