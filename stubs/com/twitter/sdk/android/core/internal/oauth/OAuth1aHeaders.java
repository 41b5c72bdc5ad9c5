// Stands in for com.twitter.sdk.android.core.internal.oauth.OAuth1aHeaders (Twitter Kit): builds an unsigned header, as there is no Twitter here to accept one.
package com.twitter.sdk.android.core.internal.oauth;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.internal.network.UrlUtils;

import java.util.Map;

public class OAuth1aHeaders {
    /** Names the app and the user's token; no signature is made. */
    public String getAuthorizationHeader(TwitterAuthConfig authConfig, TwitterAuthToken authToken, String callback,
            String method, String url, Map<String, String> postParams) {
        StringBuilder header = new StringBuilder("OAuth oauth_consumer_key=\"")
                .append(UrlUtils.percentEncode(authConfig.getConsumerKey())).append('"');
        if (authToken != null) {
            header.append(", oauth_token=\"").append(UrlUtils.percentEncode(authToken.token)).append('"');
        }
        return header.toString();
    }
}
