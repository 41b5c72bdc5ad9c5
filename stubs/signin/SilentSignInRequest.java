// Stands in for Google Play services' silent sign-in call, under the name the code uses.
package signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

import signinapi.SignInResult;

public final class SilentSignInRequest extends BaseImplementation.ApiMethodImpl<SignInResult> {
    public final Context context;
    public final GoogleSignInOptions options;

    public SilentSignInRequest(GoogleApiClient client, Context context, GoogleSignInOptions options) {
        super(client);
        this.context = context;
        this.options = options;
    }

    @Override
    public SignInResult createFailedResult(Status status) {
        return new SignInResult(null, status);
    }
}
