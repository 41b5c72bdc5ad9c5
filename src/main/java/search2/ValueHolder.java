/*
 * Mutable box around a single value; it is the bound type for SearchFilter results.
 */
package search2;

public class ValueHolder<T> {
    public T value;

    public ValueHolder() {
    }

    public ValueHolder(T value) {
        this.value = value;
    }
}
