// Stands in for com.twitter.sdk.android.core.TwitterSession (Twitter Kit).
package com.twitter.sdk.android.core;

/**
 * Equality ignores userName here, unlike Twitter Kit.
 */
public final class TwitterSession extends Session<TwitterAuthToken> {
    final String userName;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        super(authToken, userId);
        this.userName = userName;
    }
}
