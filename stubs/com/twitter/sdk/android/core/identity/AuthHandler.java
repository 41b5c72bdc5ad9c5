// Stands in for com.twitter.sdk.android.core.identity.AuthHandler (Twitter Kit): an authorization waiting for its activity result.
package com.twitter.sdk.android.core.identity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class AuthHandler {
    public final int requestCode;
    public final Callback<TwitterSession> callback;

    public AuthHandler(int requestCode, Callback<TwitterSession> callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }
}
