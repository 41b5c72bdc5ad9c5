/*
 * Pairs a name with an optional Runnable callback as a value type: equality, hashing and the text
 * form all use both fields, so two actions with equal names and equal callbacks are
 * interchangeable.
 */
package app.connection;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorAction {
    public final String name;
    public final Runnable callback;

    @Override
    public final String toString() {
        return android.support.v4.media.b_2.f("ErrorAction(name=").append(this.name).append(", callback=").append(this.callback).append(')').toString();
    }

    public ErrorAction(String name, Runnable runnable) {
        this.name = name;
        this.callback = runnable;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ErrorAction)) {
            return false;
        }
        ErrorAction other = (ErrorAction) object;
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(callback, other.callback)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31 multiplier; a null callback adds 0, so an action whose name hashes to
        // h and that has no callback hashes to 31*h.
        int i = name.hashCode() * 31;
        Runnable runnable = this.callback;
        return i + (runnable == null ? 0 : runnable.hashCode());
    }
}
