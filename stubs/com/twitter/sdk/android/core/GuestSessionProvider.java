// Stands in for com.twitter.sdk.android.core.GuestSessionProvider (Twitter Kit): requests no guest token, only drops a stale one.
package com.twitter.sdk.android.core;

public class GuestSessionProvider {
    public final SessionManager<GuestSession> store;

    public GuestSessionProvider(SessionManager<GuestSession> store) {
        this.store = store;
    }

    /** Drops the stored guest session; no new one is fetched here, so the store is left empty. */
    public void clearSession() {
        store.clearActiveSession();
    }
}
