/*
 * Holds the settings and the shared OkHttp client used to post XML requests to the service server.
 * The constructor builds the client with fixed timeouts and body-level logging. It then checks
 * that a TLS SSLContext can be created and, if not, asks Google Play services to install a
 * security provider. sendRequest wraps a ServiceRequestCall, which reads this object's fields to
 * pick the server and build the request body, in a Single that runs on the io scheduler.
 */
package app.network;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import app.quasalio.DqActivationRequest;
import app.info.AppInfoSource;
import app.info.GeneralAppInfo;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;
import timber.log.Timber;

public final class NetworkClient {
    /**
     * ServiceRequestCall waits on this store until it stops running, then uses it to resolve the
     * server address.
     */
    public final AppInfoSource serviceStore;
    public final ConnectivityChecker connectivity;
    /**
     * Supplies the server path for the current server mode.
     */
    public final ServerConfig serverSelector;
    public final GeneralAppInfo generalInfo;
    /**
     * Sent as the device token in the client-info block of active requests.
     */
    public final String pushId;
    public final Locale locale;
    public final String packageName;
    public final HttpLoggingInterceptor.Logger loggingInterceptor;
    public final OkHttpClient httpClient;

    public NetworkClient(final Context context, final AppInfoSource serviceStore, final ConnectivityChecker connectivity, final ServerConfig serverSelector, final GeneralAppInfo generalInfo, final String pushId, final Locale locale, final String packageName, final HttpLoggingInterceptor.Logger loggingInterceptor) {
        this.serviceStore = serviceStore;
        this.connectivity = connectivity;
        this.serverSelector = serverSelector;
        this.generalInfo = generalInfo;
        this.pushId = pushId;
        this.locale = locale;
        this.packageName = packageName;
        this.loggingInterceptor = loggingInterceptor;
        final OkHttpClient.Builder c = new OkHttpClient.Builder();
        final TimeUnit unit = TimeUnit.MILLISECONDS;
        // 30000 ms gives 30 seconds each for connecting, reading and writing.
        c.connectTimeout(30000L, unit);
        c.readTimeout(30000L, unit);
        c.writeTimeout(30000L, unit);
        final HttpLoggingInterceptor e = new HttpLoggingInterceptor(loggingInterceptor);
        // BODY level logs request and response headers and bodies through the given logger.
        e.level(HttpLoggingInterceptor.Level.BODY);
        c.interceptors().add(e);
        this.httpClient = c.build();
        try {
            // Only checks that the TLS algorithm is available; the returned context is not kept.
            SSLContext.getInstance("TLS");
        }
        catch (NoSuchAlgorithmException ex) {
            Timber.Forest.e(ex);
            try {
                // Runs only when TLS is missing. A failure here is logged under the
                // ProvideInstaller tag, and the constructor still completes.
                ProviderInstaller.installIfNeeded(context);
            }
            catch (Exception ex2) {
                final Timber.Forest o = Timber.Forest;
                o.tag("ProvideInstaller");
                o.e(ex2);
            }
        }
    }
    /**
     * The URL is null, so the server comes from the activation or the service store; the call runs
     * on Schedulers.io().
     */
    public static Single sendRequest(final NetworkClient networkClient, final DqActivationRequest dqActivationRequest) {
        Objects.requireNonNull(networkClient);
        final ServiceRequestCall call = new ServiceRequestCall(networkClient, dqActivationRequest, null);
        // Nothing is sent until the Single is subscribed, and each subscription runs the call
        // again.
        return new SingleFromCallable<>(call).subscribeOn(Schedulers.io());
    }
}
