package app.network;

import android.content.Context;

import app.quasalio.DqActivationRequest;
import app.info.AppInfoSource;
import app.info.GeneralAppInfo;

import hs.w_2;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;
import timber.log.Timber;

/**
 * Builds one HTTP client with 30 s timeouts and full body logging, shared by all requests.
 */
public final class NetworkClient {
    public final AppInfoSource serviceStore;
    public final i6.b_2 connectivity;
    public final ServerConfig serverSelector;
    public final GeneralAppInfo generalInfo;
    public final String pushId;
    public final Locale locale;
    public final String packageName;
    public final ts.a_2.b_2 loggingInterceptor;
    public final w_2 httpClient;

    public NetworkClient(final Context context, final AppInfoSource serviceStore, final i6.b_2 connectivity, final ServerConfig serverSelector, final GeneralAppInfo generalInfo, final String pushId, final Locale locale, final String packageName, final ts.a_2.b_2 loggingInterceptor) {
        this.serviceStore = serviceStore;
        this.connectivity = connectivity;
        this.serverSelector = serverSelector;
        this.generalInfo = generalInfo;
        this.pushId = pushId;
        this.locale = locale;
        this.packageName = packageName;
        this.loggingInterceptor = loggingInterceptor;
        final w_2.a_2 c = new w_2.a_2();
        final TimeUnit unit = TimeUnit.MILLISECONDS;
        c.c(30000L, unit);
        c.d(30000L, unit);
        c.t = is.b_2.b(30000L, unit);
        final ts.a_2 e = new ts.a_2(loggingInterceptor);
        e.d(ts.a_2.a_3.BODY);
        c.c.add(e);
        this.httpClient = new w_2(c);
        // If TLS is not available, the platform security provider is installed; failure there is
        // only logged.
        try {
            SSLContext.getInstance("TLS");
        }
        catch (NoSuchAlgorithmException ex) {
            Timber.Forest.d(ex);
            try {
                d7.a_2.a(context);
            }
            catch (Exception ex2) {
                final Timber.Forest o = Timber.Forest;
                tag.o("ProvideInstaller");
                o.d(ex2);
            }
        }
    }
    /**
     * The URL is null, so the server comes from the activation or the service store; the call runs
     * on Schedulers.c.
     */
    public static Single sendRequest(final NetworkClient networkClient, final DqActivationRequest dqActivationRequest) {
        Objects.requireNonNull(networkClient);
        final ServiceRequestCall call = new ServiceRequestCall(networkClient, dqActivationRequest, null);
        return new SingleFromCallable<>(call).subscribeOn(Schedulers.io());
    }
}
