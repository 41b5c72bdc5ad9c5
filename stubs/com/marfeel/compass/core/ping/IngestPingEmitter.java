// Stands in for the Compass analytics SDK's ping emitter: it keeps the page's ping state and the coroutines of its loop; its source sends nothing.
package com.marfeel.compass.core.ping;

import androidx.lifecycle.DefaultLifecycleObserver;

import ingest.IngestPingSource;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class IngestPingEmitter implements DefaultLifecycleObserver {
    public final IngestPingSource a;
    /** Milliseconds between two pings. */
    public long b = 10000L;
    public final Job c = SupervisorKt.SupervisorJob(null);
    public final CoroutineScope d = CoroutineScopeKt.CoroutineScope(c.plus(Dispatchers.getIO()));
    public lb.b_2 e;
    /** Set while pings are paused. */
    public boolean f;
    public Object g;

    public IngestPingEmitter(IngestPingSource a) {
        this.a = a;
    }
}
