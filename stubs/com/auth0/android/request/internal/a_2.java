// Stands in for an internal request class of the Auth0 Android SDK (obfuscated name kept): runs a request and posts its outcome.
package com.auth0.android.request.internal;

import com.auth0.android.Auth0Exception;

public abstract class a_2 {
    public final MainThread e;

    protected a_2(MainThread mainThread) {
        this.e = mainThread;
    }

    /** Runs the request on the calling thread. */
    public abstract Object a() throws Auth0Exception;

    public interface MainThread {
        void a(Runnable runnable);
    }
}
