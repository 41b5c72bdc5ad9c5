package queues;

import io.reactivex.FlowableSubscriber;

/**
 * A {@link FlowableSubscriber} that can also be asked to test a single value.
 * @param <T> the value type
 */
public interface FilteredQueue<T> extends FlowableSubscriber<T> {

    /**
     * Returns whether the value passed the check.
     */
    boolean test(T t);
}
