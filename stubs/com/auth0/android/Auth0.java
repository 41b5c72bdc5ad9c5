// Stands in for com.auth0.android.Auth0 (Auth0 Android SDK, whose web sign-in needs androidx.browser, not on Maven Central).
package com.auth0.android;

public class Auth0 {
    public final String clientId;
    public final String domain;

    public Auth0(String clientId, String domain) {
        this.clientId = clientId;
        this.domain = domain;
    }
}
