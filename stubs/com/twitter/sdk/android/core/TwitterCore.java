// Stands in for com.twitter.sdk.android.core.TwitterCore (Twitter Kit, not served on Maven Central): never set up here.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.internal.SessionMonitor;

public final class TwitterCore {
    public static TwitterCore instance;

    final SessionManager<TwitterSession> sessionManager;
    public final SessionManager<GuestSession> b;
    public final SessionMonitor<TwitterSession> c;
    private GuestSessionProvider guestSessionProvider;

    public TwitterCore(SessionManager<TwitterSession> sessionManager, SessionManager<GuestSession> guestSessionManager,
            SessionMonitor<TwitterSession> sessionMonitor) {
        this.sessionManager = sessionManager;
        this.b = guestSessionManager;
        this.c = sessionMonitor;
    }

    /** The set-up instance; throws IllegalStateException while Twitter Kit is not set up. */
    public static TwitterCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    /** One provider for each instance, over the guest session store. */
    public synchronized GuestSessionProvider getGuestSessionProvider() {
        if (guestSessionProvider == null) {
            guestSessionProvider = new GuestSessionProvider(b);
        }
        return guestSessionProvider;
    }
}
