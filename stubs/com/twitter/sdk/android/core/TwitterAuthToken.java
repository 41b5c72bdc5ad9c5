// Stands in for com.twitter.sdk.android.core.TwitterAuthToken (Twitter Kit).
package com.twitter.sdk.android.core;

/**
 * Compared by identity here; Twitter Kit compares token and secret.
 */
public class TwitterAuthToken extends AuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
