/*
 * An open, unchecked exception that carries a message and, optionally, a cause.
 */
package com.evsanor.pressreader.android.core.auth

open class AuthorizationException : RuntimeException {
    constructor(message: String) : super(message, null)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
