// Stands in for com.twitter.sdk.android.core.internal.oauth.GuestAuthToken (Twitter Kit).
package com.twitter.sdk.android.core.internal.oauth;

import com.twitter.sdk.android.core.AuthToken;

/**
 * Compared by identity here; Twitter Kit compares the three token strings.
 */
public class GuestAuthToken extends AuthToken {
    final String tokenType;
    final String accessToken;
    final String guestToken;

    public GuestAuthToken(String tokenType, String accessToken, String guestToken) {
        this.tokenType = tokenType;
        this.accessToken = accessToken;
        this.guestToken = guestToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getGuestToken() {
        return guestToken;
    }
}
