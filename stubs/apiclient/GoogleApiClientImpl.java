// Stands in for the internal implementation of Google Play services' API client, under the name the code uses: with no Play services every call it runs fails at once.
package apiclient;

import android.content.Context;
import android.os.Looper;

import auth.AuthApis;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import common.ClientConfig;

public final class GoogleApiClientImpl extends GoogleApiClient {
    public final Context context;
    private final Map<Object, Api.Client> clients;

    public GoogleApiClientImpl(Context context, Lock lock, Looper looper, ClientConfig config,
            GoogleApiAvailability availability, Api.AbstractClientBuilder signInClientBuilder,
            Map<Api, Boolean> isOptional, List<GoogleApiClient.ConnectionCallbacks> connectionCallbacks,
            List<GoogleApiClient.OnConnectionFailedListener> connectionFailedListeners, Map<Object, Api.Client> clients,
            int autoManageId, int signInMode, ArrayList<ApiCallbacks> apiCallbacks) {
        this.context = context;
        this.clients = clients;
    }

    /**
     * 1 when one of the clients needs the user signed in, else 2.
     */
    public static int selectSignInMode(Collection<Api.Client> clients, boolean requiresSignIn) {
        for (Api.Client client : clients) {
            if (client.requiresSignIn()) {
                return 1;
            }
        }
        return 2;
    }

    public Api.Client getSignInClient() {
        return clients.get(AuthApis.signInApi.b);
    }

    /**
     * The call cannot reach Google Play services, so it fails at once.
     */
    public <R, T extends BaseImplementation.ApiMethodImpl<R>> T enqueue(T call) {
        call.setResult(call.createFailedResult(new Status(ConnectionResult.SERVICE_MISSING, "Google Play services are missing")));
        return call;
    }

    /**
     * Connects again; there is no service to connect to.
     */
    public void g() {
    }

    public void disconnect() {
        synchronized (GoogleApiClient.a) {
            GoogleApiClient.a.remove(this);
        }
    }
}
