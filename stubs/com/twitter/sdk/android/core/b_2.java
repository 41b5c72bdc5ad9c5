// Stands in for the Twitter Kit core singleton under its obfuscated name (Twitter Kit, not served on Maven Central): never set up here.
package com.twitter.sdk.android.core;

public final class b_2 {
    public static b_2 i;

    public final SessionStore a;
    public final SessionStore b;

    public b_2(SessionStore userSessions, SessionStore guestSessions) {
        this.a = userSessions;
        this.b = guestSessions;
    }

    /** The set-up instance; throws IllegalStateException while Twitter Kit is not set up. */
    public static b_2 c() {
        if (i == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return i;
    }

    /** Loads both session stores. */
    public void b() {
        a.b();
        b.b();
    }

    /** A store of sessions that loads what it keeps on b(). */
    public interface SessionStore {
        void b();
    }
}
