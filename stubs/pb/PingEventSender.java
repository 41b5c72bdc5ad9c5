// Stands in for the Compass SDK's local storage (the code's name kept): it keeps nothing, and only gives the storage work its coroutine scope.
package pb;

import android.content.Context;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class PingEventSender {
    public final CoroutineScope scope;

    public PingEventSender(Context context, CoroutineContext dispatcher) {
        this.scope = CoroutineScopeKt.CoroutineScope(dispatcher);
    }
}
