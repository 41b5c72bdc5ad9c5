package com.evsanor.pressreader.android.core.catalog.books.exception;

/**
 * The server did not renew a book's licence.
 */
public final class RenewBookFailedException extends Exception {
    public RenewBookFailedException() {
        super("The book licence was not renewed");
    }
}
