package com.evsanor.pressreader.android.core.net.exception;

/**
 * A request the server answered with an error: its status or error code and its message.
 */
public class ResponseException extends Exception {
    public final int statusCode;

    public ResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
