// Stands in for Google Play services' sign-in client, under the name the code uses: it holds the options it was built with.
package signin;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class SignInConnection implements Api.Client {
    public final GoogleSignInOptions options;

    public SignInConnection(GoogleSignInOptions options) {
        this.options = options;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }
}
