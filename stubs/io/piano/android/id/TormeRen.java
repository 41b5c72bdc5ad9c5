// Stands in for the entry point of the Piano ID client SDK (not served on Maven Central): sign-in never completes here.
package io.piano.android.id;

import piano.PianoRepository;

public final class TormeRen {
    /** The client that the app's set-up builds, once for each process. */
    public static PianoRepository client;

    public static SignIn signIn() {
        return new SignIn();
    }

    /** What a sign-in is asked for; handed to TormeRenAuthResultContract.createIntent. */
    public static final class SignIn {
    }
}
