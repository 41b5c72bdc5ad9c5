// Stands in for com.twitter.sdk.android.core.TwitterAuthConfig (Twitter Kit).
package com.twitter.sdk.android.core;

public final class TwitterAuthConfig {
    final String consumerKey;
    final String consumerSecret;

    /**
     * Unlike Twitter Kit, null keys aren't rejected and values aren't trimmed.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }
}
