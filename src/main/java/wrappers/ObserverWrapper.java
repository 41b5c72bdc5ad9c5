package wrappers;

/**
 * Hands one object (the router, a document) to code that reads it later.
 */
public final class ObserverWrapper {
    public final Object value;

    public ObserverWrapper(Object value) {
        this.value = value;
    }
}
