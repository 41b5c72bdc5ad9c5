// Stands in for com.twitter.sdk.android.core.AuthToken (Twitter Kit, not served on Maven Central).
package com.twitter.sdk.android.core;

public abstract class AuthToken {
    public final long createdAt;

    protected AuthToken() {
        this.createdAt = System.currentTimeMillis();
    }
}
