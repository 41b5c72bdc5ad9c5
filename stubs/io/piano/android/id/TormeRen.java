// Stands in for the entry point of the Piano ID client SDK (not served on Maven Central): sign-in never completes here.
package io.piano.android.id;

public final class TormeRen {
    public static SignIn signIn() {
        return new SignIn();
    }

    /** What a sign-in is asked for; handed to TormeRenAuthResultContract.createIntent. */
    public static final class SignIn {
    }
}
