/*
 * Immutable action value that carries one loading flag: the no-argument constructor marks the
 * state as loading, and equality and hash depend on that flag alone.
 */
package app.billing2;

import android.support.v4.media.b_2;

import app.base.Action;

public final class LoadingState implements Action {
    /**
     * Set once in a constructor and the only field that equals and hashCode read.
     */
    public final boolean isLoading;

    @Override // java.lang.Object
    public final String toString() {
        return b_2.d(b_2.f("Loading(isLoading="), this.isLoading, ')');
    }

    // The argument is ignored; this constructor always creates a non-loading state.
    public LoadingState(boolean loading) {
        this.isLoading = false;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadingState)) {
            return false;
        }
        LoadingState loadingState = (LoadingState) obj;
        if (this.isLoading != loadingState.isLoading) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Maps true to 1 and false to 0, so two states with the same flag share a hash code.
        boolean loading = this.isLoading;
        if (loading) {
            return 1;
        }
        return loading ? 1 : 0;
    }

    public LoadingState() {
        this.isLoading = true;
    }
}
