package com.evsanor.pressreader.android.core.catalog.books.exception;

/**
 * The book's content or license is not stored on the device and there is no connection to get it.
 */
public final class BookCanNotBeOpenedOfflineException extends Exception {
    public BookCanNotBeOpenedOfflineException() {
        super("The book can not be opened offline");
    }
}
