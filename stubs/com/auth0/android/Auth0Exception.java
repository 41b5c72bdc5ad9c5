// Stands in for com.auth0.android.Auth0Exception (Auth0 Android SDK).
package com.auth0.android;

public class Auth0Exception extends RuntimeException {
    public Auth0Exception(String message) {
        super(message);
    }
}
