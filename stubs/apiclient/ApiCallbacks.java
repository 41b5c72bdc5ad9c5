// Stands in for an internal part of Google Play services' API client (the connection callbacks of one API), under the name the code uses; no connection is ever made.
package apiclient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class ApiCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public final Api api;
    public final boolean optional;

    public ApiCallbacks(Api api, boolean optional) {
        this.api = api;
        this.optional = optional;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}
