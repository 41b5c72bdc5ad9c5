/*
 * An immutable value carrying a single loading flag.
 */
package payment;

public final class LoadingChanged {
    public final boolean loading;

    public LoadingChanged(boolean loading) {
        this.loading = loading;
    }
}
