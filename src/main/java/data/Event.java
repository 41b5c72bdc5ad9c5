package data;

/**
 * A value posted through LiveData that is to be acted on once: the first read takes it, later
 * reads (after a configuration change, say) get null.
 */
public class Event<T> {
    private final T content;
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    public final synchronized T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
