// Stands in for Google Play services' sign-in client API descriptor, under the name the code uses.
package signinclient;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import common.ClientConfig;

import signin.SignInConnection;

public final class SignInClientApi {
    public static final Api<ClientSignInOptions> api = new Api<>("SignIn.API",
            new Api.AbstractClientBuilder<SignInConnection, ClientSignInOptions>() {
                @Override
                public SignInConnection buildClient(Context context, Looper looper, ClientConfig config, ClientSignInOptions options,
                        GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                        GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                    // Every argument is ignored, unlike Google Play services, whose builder hands
                    // the options, settings and callbacks to the client it creates.
                    return new SignInConnection(null);
                }
            }, new Object());
}
