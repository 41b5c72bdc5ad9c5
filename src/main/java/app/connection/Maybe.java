/*
 * Nullable wrapper. of() returns the shared EMPTY instance for null and a new wrapper otherwise.
 */
package app.connection;

public final class Maybe<T> {

    public static final Maybe<?> EMPTY = new Maybe<>(null);

    public final T value;

    public Maybe(T value) {
        this.value = value;
    }

    public static <T> Maybe<T> of(T value) {
        if (value == null) {
            return (Maybe<T>) EMPTY;
        } else {
            return new Maybe<>(value);
        }
    }

}
