/*
 * Wraps one payload of any type as an AuthState success value, with equality on the payload: two
 * instances are equal when their data are equal, including when both are null.
 */
package app.connection;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessResult<T> extends AuthState
{
    public final T data;
    
    public SuccessResult(final T data) {
        this.data = data;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof SuccessResult && Intrinsics.areEqual(this.data, ((SuccessResult)o).data));
    }
    
    /**
     * A null payload hashes to 0, in step with equals treating two nulls as equal.
     */
    @Override
    public final int hashCode() {
        final T data = this.data;
        int hashCode;
        if (data == null) {
            hashCode = 0;
        }
        else {
            hashCode = data.hashCode();
        }
        return hashCode;
    }
    
    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder("Success(data=");
        builder.append(this.data);
        builder.append(')');
        return builder.toString();
    }
}
