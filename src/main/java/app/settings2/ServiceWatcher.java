/*
 * Uses the repository's default service at once if there is one; otherwise it subscribes to
 * filtered ServicePair events on the event bus. onServiceAvailable runs a service call on the IO
 * scheduler and delivers the result on the main thread. A separate background task also starts in
 * the constructor. getBooleanSetting reads from the latest map held in settingsSubject.
 */
package app.settings2;

import android.annotation.SuppressLint;
import android.content.Context;

import com.appboy.j_2;
import com.evsanor.pressreader.android.core.Service;

import app.issue2.TaskCallback;

import app.presenter.ActivityCallback;

import java.util.Map;

import jp.Intrinsics;

import app.auth2.ServiceCallable;


import io.reactivex.schedulers.Schedulers;

import io.reactivex.subjects.BehaviorSubject;

import app.authorization.ui.CallbackDispatcher;

import app.connection.ServiceRepository;

import app.event.ServicePair;

import io.reactivex.Single;

import bus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Permits to watch on settings changes
 */
public final class ServiceWatcher {
    public final Context context;
    public boolean initialized;
    public String tag = ServiceWatcher.class.getSimpleName();
    /**
     * A BehaviorSubject keeps only the most recent map, and getValue returns null until something
     * emits one.
     */
    public final BehaviorSubject<Map<String, String>> settingsSubject = BehaviorSubject.create();

    public ServiceWatcher(Context context, ServiceRepository serviceManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        this.context = context;

        Single.fromCallable(new j_2(this, 6)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer) new TaskCallback(this, 6));
        // When there is no default service yet, the bus subscription is set up instead, and the
        // direct call below is skipped.
        if (serviceManager.getDefaultService() == null) {
            EventBus.instance.listen(ServicePair.class).filter(new com.appboy.ui.inappmessage.a_2(this, 7)).subscribe(new ActivityCallback(this, 8));
            return;
        }

        onServiceAvailable(serviceManager.getDefaultService());
    }

    public final boolean getBooleanSetting(String str, boolean z) {
        Map<String, String> settings = this.settingsSubject.getValue();
        // A missing map or key returns the fallback z. A present key goes through
        // Boolean.parseBoolean, so any text other than "true" (in any case) gives false, including
        // a null value; for example "yes" gives false.
        return settings != null && settings.containsKey(str) ? Boolean.parseBoolean(settings.get(str)) : z;
    }

    @SuppressLint({"CheckResult"})
    public final void onServiceAvailable(Service service) {
        if (service == null) {
            return;
        }
        // The callable and the doOnSuccess step both run on IO threads. The doOnSuccess side
        // effect finishes before the final consumer runs on the main thread.
        Single.fromCallable(new ServiceCallable(service, 1)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnSuccess(new CallbackDispatcher(this, 11)).observeOn(AndroidSchedulers.mainThread()).subscribe(new androidx.fragment.app.u_2(this, 8));
    }
}
