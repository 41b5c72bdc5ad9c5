// Stands in for Google Play services' sign-in API entry points, under the names the code uses.
package auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import common.ClientConfig;

import signin.SignInApi;
import signin.SignInConnection;

public final class AuthApis {
    public static final Api<GoogleSignInOptions> signInApi = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<SignInConnection, GoogleSignInOptions>() {
                @Override
                public SignInConnection buildClient(Context context, Looper looper, ClientConfig config, GoogleSignInOptions options,
                        GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                        GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                    // Only the options reach the client; the context, looper, config and callbacks
                    // are ignored here, unlike Play services, whose builder passes them on.
                    return new SignInConnection(options);
                }
            }, new Object());

    public static final SignInApi signInApiImpl = new SignInApi();
}
