/*
 * Wraps an error value of any type as an AuthState outcome; two results are equal when their
 * wrapped errors are equal under a null-safe comparison.
 */
package app.connection;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult<T> extends AuthState {
    public final T error;

    public ErrorResult(T error) {
        this.error = error;
    }

    @Override
    public final String toString() {
        return android.support.v4.media.b_2.f("Error(error=").append(error).append(')').toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ErrorResult)) {
            return false;
        }
        ErrorResult other = (ErrorResult) o;
        if (!Intrinsics.areEqual(error, other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        T t = this.error;
        // A null error hashes to 0, which matches equals treating two null errors as equal.
        return t == null ? 0 : t.hashCode();
    }
}
