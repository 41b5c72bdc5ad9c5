package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Crashlytics' entry point (the real one needs a Firebase project that this app has
 * no configuration for): reports go nowhere, each recorded exception is only logged.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("Crashlytics", "not reported", throwable);
    }
}
