// Stands in for Google Play services' store of the last sign-in, under the name the code uses; no sign-in completes here, so it holds none.
package signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInStore {
    private static SignInStore instance;

    public GoogleSignInOptions savedOptions;
    public GoogleSignInAccount savedAccount;

    public static synchronized SignInStore getInstance(Context context) {
        if (instance == null) {
            instance = new SignInStore();
        }
        return instance;
    }
}
