package com.evsanor.pressreader.android.core.catalog.books.exception;

/**
 * The book has no free access and is not in the library, so it has to be bought first.
 */
public final class PaidBookException extends Exception {
    public PaidBookException() {
        super("The book has to be bought before it can be read");
    }
}
