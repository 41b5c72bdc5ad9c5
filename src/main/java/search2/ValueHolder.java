package search2;

/**
 * Mutable holder for one value.
 */
public class ValueHolder<T> {
    public T value;
}
