// Stands in for com.twitter.sdk.android.core.SessionManager (Twitter Kit): a store of the active session.
package com.twitter.sdk.android.core;

public interface SessionManager<T extends Session> {
    T getActiveSession();

    void clearActiveSession();
}
