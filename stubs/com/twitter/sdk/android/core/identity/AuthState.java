// Stands in for the Twitter Kit's record of the authorization in progress, kept by TwitterAuthClient.
package com.twitter.sdk.android.core.identity;

import java.util.concurrent.atomic.AtomicReference;

public class AuthState {
    public final AtomicReference<AuthHandler> pendingHandler = new AtomicReference<>();
}
