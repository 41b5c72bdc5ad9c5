/*
 * Two static tables are shared by the overridden Context calls. running maps each of the app's own
 * service components to its instance, binders and started state, and connections records which
 * component each bound ServiceConnection targets. Each call resolves its intent with own and falls
 * back to Robolectric when the intent names no service of this package; otherwise it posts its
 * work to the main looper, so nothing happens until that looper runs. run creates a service on
 * first need, and stopIfIdle tears it down once no connection maps to it and it is not started.
 * reset empties both tables.
 */
package com.evsanor.pressreader.android.oem;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part that a device's system does and Robolectric does not: a service of the app's own
 * manifest is created on the main thread when the app binds or starts it; a bind gets the service's
 * binder (onBind once per intent), a start reaches onStartCommand, and the service is destroyed once
 * it is neither bound nor started (stopService; stopSelf stays Robolectric's). Other services keep
 * Robolectric's handling. Taken in with {@code @Config(shadows = ServiceHost.class)}.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceHost extends ShadowContextImpl {
    /**
     * Per-component state. binders is keyed by FilterComparison, so intents equal under
     * filterEquals share one binder and onBind runs once for them. startId counts starts, so the
     * first start gets 1.
     */
    private static final class Running {
        final Service service;
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        boolean started;
        int startId;

        Running(Service service) {
            this.service = service;
        }
    }

    /**
     * running is a plain HashMap because it is only touched in main-looper posts and from
     * service(), which is meant to be read on the main thread. connections is concurrent because
     * bind and unbind write it on the caller's thread.
     */
    private static final Map<ComponentName, Running> running = new HashMap<>();
    private static final Map<ServiceConnection, ComponentName> connections = new ConcurrentHashMap<>();

    /**
     * Robolectric calls this between tests, so that services and connections from one test do not
     * carry into the next.
     */
    @Resetter
    public static void reset() {
        running.clear();
        connections.clear();
    }

    /** The running instance of the app's service of that class, or null (read it on the main thread). */
    public static <T extends Service> T service(Class<T> type) {
        Running service = running.get(new ComponentName(RuntimeEnvironment.getApplication(), type));
        return service == null ? null : type.cast(service.service);
    }

    /** The app's own service that the intent names, or null. */
    private static ComponentName own(Intent intent) {
        // The intent is resolved against the manifest with no flags. A null result, or a service
        // in another package, means the caller falls back to Robolectric's own handling.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (info == null || !info.serviceInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private static void onMain(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    private static Running run(ComponentName component) {
        Running service = running.get(component);
        if (service == null) {
            Service created = (Service) Shadow.newInstanceOf(component.getClassName());
            // ServiceController.create calls onCreate on the new instance, with an intent naming
            // only the component.
            service = new Running(ServiceController.of(created, new Intent().setComponent(component)).create().get());
            running.put(component, service);
        }
        return service;
    }

    private static void stopIfIdle(ComponentName component) {
        Running service = running.get(component);
        // The service stays while any connection still maps to its component. containsValue scans
        // every entry, so this holds however many connections share the component.
        if (service == null || connections.containsValue(component)) {
            return;
        }
        // Each distinct bound intent gets onUnbind, and clearing the binders makes a later bind
        // call onBind afresh. A started service survives this step, and only its binders go.
        for (Intent.FilterComparison bound : service.binders.keySet()) {
            service.service.onUnbind(bound.getIntent());
        }
        service.binders.clear();
        if (!service.started) {
            service.service.onDestroy();
            running.remove(component);
        }
    }

    private boolean bind(Intent intent, ServiceConnection connection, Executor executor) {
        ComponentName component = own(intent);
        // The connection is recorded before the post. An unbind that arrives before the main
        // looper runs therefore removes it, and the delivery check below drops the callback.
        connections.put(connection, component);
        // A copy of the intent is taken, so later changes made by the caller do not alter the
        // binder key.
        Intent.FilterComparison key = new Intent.FilterComparison(new Intent(intent));
        onMain(() -> {
            Running service = run(component);
            IBinder binder = service.binders.computeIfAbsent(key, k -> service.service.onBind(k.getIntent()));
            executor.execute(() -> {
                // This is an identity comparison with the ComponentName created for this bind. If
                // the connection was unbound, or bound again with a fresh ComponentName, before
                // the callback runs, onServiceConnected is skipped.
                if (connections.get(connection) == component) {
                    connection.onServiceConnected(component, binder);
                }
            });
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        // The older overload has no executor, so onServiceConnected is posted to the main looper
        // as a second step after the service is created.
        return own(intent) == null ? super.bindService(intent, connection, flags) : bind(intent, connection, ServiceHost::onMain);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
        return own(intent) == null ? super.bindService(intent, flags, executor, connection) : bind(intent, connection, executor);
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        // remove returns null for connections that were never bound through this class; those go
        // to Robolectric.
        ComponentName component = connections.remove(connection);
        if (component == null) {
            super.unbindService(connection);
        } else {
            onMain(() -> stopIfIdle(component));
        }
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        ComponentName component = own(intent);
        if (component == null) {
            return super.startService(intent);
        }
        // The intent is copied before posting. onStartCommand gets flags 0 and a rising startId,
        // so two starts give 1 and then 2.
        Intent start = new Intent(intent);
        onMain(() -> {
            Running service = run(component);
            service.started = true;
            service.service.onStartCommand(start, 0, ++service.startId);
        });
        // The component is returned at once, although the service is only created when the main
        // looper runs the post.
        return component;
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent intent) {
        // A foreground start of the app's own service is handled exactly as an ordinary start.
        return own(intent) == null ? super.startForegroundService(intent) : startService(intent);
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        ComponentName component = own(intent);
        if (component == null) {
            return super.stopService(intent);
        }
        // This returns true whether or not the service is running. It clears started and then
        // defers to stopIfIdle, so a service that is still bound keeps running.
        onMain(() -> {
            Running service = running.get(component);
            if (service != null) {
                service.started = false;
                stopIfIdle(component);
            }
        });
        return true;
    }
}
