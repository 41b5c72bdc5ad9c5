package com.evsanor.pressreader.android.core.net;

/**
 * Access tokens for a service's requests.
 */
public final class AuthService {

    /**
     * No access token could be had for the service.
     */
    public static final class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
