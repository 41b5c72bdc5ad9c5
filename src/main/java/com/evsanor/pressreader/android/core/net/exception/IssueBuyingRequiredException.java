package com.evsanor.pressreader.android.core.net.exception;

/** The content can only be read after the issue is bought; views then skip their error toast. */
public class IssueBuyingRequiredException extends RuntimeException {
}
