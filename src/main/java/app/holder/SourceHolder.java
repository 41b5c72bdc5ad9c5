package app.holder;

/**
 * Holds a data source so it can be handed on before it is used.
 */
public final class SourceHolder<T> {
    public final T source;

    public SourceHolder(T source) {
        this.source = source;
    }
}
