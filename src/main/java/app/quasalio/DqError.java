/*
 * Equality and hashing follow the wrapped exception; since Exception does not override equals, two
 * errors match only when they wrap the same exception object.
 */
package app.quasalio;

import kotlin.jvm.internal.Intrinsics;

/**
 * Failure result carrying the exception.
 */
public final class DqError extends QuasaLio {
    public final Exception exception;

    public DqError(Exception exc) {
        this.exception = exc;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DqError) && Intrinsics.areEqual(this.exception, ((DqError) obj).exception);
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException when constructed with a null exception.
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(exception=" + this.exception + ')';
    }
}
