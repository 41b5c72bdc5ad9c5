/*
 * Singleton entry point for tracking. Its collaborators come from Services through four lazy
 * delegates, each resolved on first use. isInitialized treats the tracker as ready once the
 * config's token is non-null, and identifyUser, trackEvent and stop each check this first,
 * throwing IllegalStateException otherwise. The two send methods only launch coroutines on the
 * event sender's own scope and return at once. stop detaches the ping emitter from the process
 * lifecycle and cancels its current child jobs.
 */
package compass.tracking;


import androidx.lifecycle.ProcessLifecycleOwner;

import com.marfeel.compass.core.ping.IngestPingEmitter;

import kotlinx.coroutines.internal.ContextScope;

import java.util.Iterator;
import java.util.Objects;

import jb.CompassEvent;

import jp.Intrinsics;

import app.session.SessionManager;

import pb.IdentifyUserTask;
import pb.PingEventSender;
import pb.TrackEventTask;

import kotlin.sequences.Sequence;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class CompassTracking {
    public static final CompassTracking instance = new CompassTracking();
    /**
     * kotlin.LazyKt.lazy with only an initializer is synchronized, so each provider runs at most
     * once even under concurrent first access.
     */
    public static final Lazy pingEmitter$delegate = LazyKt.lazy(PingEmitterProvider.instance);
    public static final Lazy eventSender$delegate = LazyKt.lazy(ClientProvider.instance);
    public static final Lazy configHolder$delegate = LazyKt.lazy(ConfigProvider.instance);
    public static final Lazy analyticsDependencies$delegate = LazyKt.lazy(AnalyticsDependenciesProvider.instance);
    public static final ContextScope scope = (ContextScope) CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    public final boolean isInitialized() {
        // Calling this resolves the config delegate, so the first check is what fetches the
        // repository from Services.
        return getConfig().token != null;
    }

    public final void identifyUser(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        if(!isInitialized()) {
            throw new IllegalStateException("Compass not initialized. Make sure CompassTracking::initialize has been called".toString());
        }
        PingEventSender pingEventSender = (PingEventSender) eventSender$delegate.getValue();
        Objects.requireNonNull(pingEventSender);
        // launch returns without waiting, so this method returns before IdentifyUserTask runs.
        BuildersKt.launch(pingEventSender.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new IdentifyUserTask(pingEventSender, userId, null));
    }

    public final void trackEvent(CompassEvent event) {
        if(!isInitialized()) {
            throw new IllegalStateException("Compass not initialized. Make sure CompassTracking::initialize has been called".toString());
        }
        PingEventSender pingEventSender = (PingEventSender) eventSender$delegate.getValue();
        Objects.requireNonNull(pingEventSender);
        BuildersKt.launch(pingEventSender.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TrackEventTask(pingEventSender, event, null));
    }

    public final void stop() {
        if(!isInitialized()) {
            throw new IllegalStateException("Compass not initialized. Make sure CompassTracking::initialize has been called".toString());
        }
        IngestPingEmitter pingEmitter = (IngestPingEmitter) pingEmitter$delegate.getValue();
        Objects.requireNonNull(pingEmitter);
        // Removing the observer stops lifecycle callbacks from reaching the emitter. The loop then
        // cancels each child job existing at this moment; jobs started later are not touched.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(pingEmitter);
        Iterator iterator = pingEmitter.c.getChildren().iterator();
        while (iterator.hasNext()) {
            Job job = (Job) iterator.next();
            job.cancel(null);
        }
        pingEmitter.e = null;
    }

    public final SessionManager getConfig() {
        return (SessionManager) configHolder$delegate.getValue();
    }
}
