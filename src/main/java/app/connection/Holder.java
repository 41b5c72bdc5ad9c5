/*
 * Mutable box for one value, left null by the no-argument constructor.
 */
package app.connection;

public final class Holder<T> {
    public T value;

    public Holder() {
    }

    public Holder(T value) {
        this.value = value;
    }
}
