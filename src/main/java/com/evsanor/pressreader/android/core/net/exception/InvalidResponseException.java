package com.evsanor.pressreader.android.core.net.exception;

/**
 * A response that lacks what the request needs from it.
 */
public final class InvalidResponseException extends Exception {
    public InvalidResponseException() {
        super("Invalid response");
    }
}
