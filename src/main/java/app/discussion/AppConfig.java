/*
 * Keeps the app's service configuration in a static BehaviorSubject and sends a REST "config"
 * request to the router's default service when needed. A request is needed when no config has been
 * published and none is loading, or when the default service name differs from the last loaded
 * service code. The static initializer subscribes ServiceLoaderUtils to search and then runs a
 * first refresh, so loading the class starts a request. Responses are mapped and delivered on the
 * Android main thread to ThrowableHandler.configLoadedHandler, and errors go to the default error
 * consumer.
 */
package app.discussion;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import accounts.ThrowableHandler;
import app.auth2.ErrorConsumer;
import app.catalog2.ServiceResponseMapper;
import app.di3.PressReaderApp;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.ServiceLoaderUtils;

public final class AppConfig {

    public static BehaviorSubject<AppConfig> configSubject = BehaviorSubject.create();
    public static boolean configLoading = false;
    public static CompositeDisposable disposables = new CompositeDisposable();

    static {
        PressReaderApp.getInstance().getSearch().subscribe2(ServiceLoaderUtils.INSTANCE);
        refreshConfig();
    }

    public String name;
    public String serviceCode;
    public String lastServiceCode;
    public Integer revision;

    public static void init() {
        refreshConfig();
    }

    public static void refreshConfig() {
        Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
        BehaviorSubject<AppConfig> cSubject = configSubject;
        AppConfig config = cSubject.getValue();
        // This starts true only when nothing has been published yet and no request is marked as in
        // flight.
        boolean needToLoad = config == null && !configLoading;
        String name = config != null ? config.lastServiceCode : null;
        // A changed default service forces a reload even while a config exists or a load is
        // running. For example, last code "a" and service "b" reloads.
        if (service != null && !service.getName().equals(name)) {
            needToLoad = true;
        }

        if (service != null && needToLoad) {
            // Disposing earlier requests first means only the newest request can deliver a config.
            disposables.clear();
            configLoading = true;
            disposables.add(
                    new RestRequest(service, "config")
                            .get()
                            .map(new ServiceResponseMapper(service, 1))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ThrowableHandler.configLoadedHandler, ErrorConsumer.DEFAULT_ERROR_HANDLER)
            );
        }
    }

    public static synchronized BehaviorSubject<AppConfig> getConfigSubject() {
        return configSubject;
    }
}
