// Stands in for the Compass SDK's storing of the user type (the code's name kept): nothing is stored or sent.
package pb

import jb.CompassEvent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class TrackEventTask(sender: PingEventSender, event: CompassEvent, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
