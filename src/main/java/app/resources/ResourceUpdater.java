/*
 * Keeps at most one background resource download running: startSync disposes the previous
 * subscription before subscribing a new one on the io scheduler. The constructor records the
 * current app version in the same preferences file from which OnlineViewResource reads resource
 * versions.
 */
package app.resources;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Completable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.CallbackCompletableObserver;

import jp.Intrinsics;

import app.settings2.DeviceIdProvider;

import app.callbacks.NoOpTask;

import io.reactivex.schedulers.Schedulers;

import app.connection.ServiceRepository;

import app.events.DispatchingConsumer;

public final class ResourceUpdater {
    public CallbackCompletableObserver pendingSubscription;
    public final Context context;
    public final SharedPreferences prefs;
    public final ServiceRepository serviceManager;
    public final String tag;

    public ResourceUpdater(Context context, DeviceIdProvider info, ServiceRepository serviceManager) {
        // All three arguments must be non-null. info is used only for its appVersion and is not
        // kept.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        this.context = context;
        this.tag = ResourceUpdater.class.getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences("resource_url_downloader_settings", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026OURCES_URL_DOWNLOADER, 0)");
        this.prefs = sharedPreferences;
        this.serviceManager = serviceManager;
        String str = info.appVersion;
        // Writes only when the stored value differs. The "" default means the first run always
        // writes.
        if (!Intrinsics.areEqual(this.prefs.getString("LAST_TIME_CHECKED_VERSION", ""), str)) {
            this.prefs.edit().putString("LAST_TIME_CHECKED_VERSION", str).apply();
        }
    }

    public final void startSync() {
        // Drop any sync still in flight before starting a new one
        CallbackCompletableObserver safeConsumer = this.pendingSubscription;
        if (safeConsumer != null) {
            // Disposing cancels the earlier download, so two quick calls leave only the latest one
            // running.
            DisposableHelper.dispose(safeConsumer);
        }
        // The download runs on the io scheduler; errors go to the dispatching consumer, and
        // completion to the no-op task.
        ResourceDownloader resourceDownloader = new ResourceDownloader(this, false);
        Completable source = Completable.create(resourceDownloader).subscribeOn(Schedulers.io());
        NoOpTask noOpTask = NoOpTask.oneTask;
        CallbackCompletableObserver safeConsumer2 = new CallbackCompletableObserver(new DispatchingConsumer(this, 9), noOpTask);
        source.subscribe(safeConsumer2);
        // Kept so the next startSync can dispose it.
        this.pendingSubscription = safeConsumer2;
    }
}
