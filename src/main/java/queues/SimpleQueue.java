package queues;

/**
 * A minimal queue of values.
 *
 * @param <T> the value type
 */
public interface SimpleQueue<T> {

    /**
     * Returns false if the value was not added.
     */
    boolean offer(T value);

    /**
     * Returns null when the queue is empty; may throw.
     */
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
