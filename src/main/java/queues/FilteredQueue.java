package queues;

import reactive.ValueSubscriber;

/**
 * A {@link ValueSubscriber} that can also be asked to test a single value.
 * @param <T> the value type
 */
public interface FilteredQueue<T> extends ValueSubscriber<T> {

    /**
     * Returns whether the value passed the check.
     */
    boolean test(T t);
}
