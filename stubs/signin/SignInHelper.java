// Stands in for Google Play services' sign-in helper, under the name the code uses: no sign-in screen exists here, so every sign-in reports that it did not complete.
package signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import signinapi.SignInResult;

import signinlog.TagLogger;

public final class SignInHelper {
    public static final TagLogger logger = new TagLogger("GoogleSignIn");

    public static Intent createSignInIntent(Context context, GoogleSignInOptions options) {
        return new Intent();
    }

    public static SignInResult resultFromIntent(Intent data) {
        return new SignInResult(null, new Status(ConnectionResult.SERVICE_MISSING, "Google Play services are missing"));
    }
}
