package queues;

import io.reactivex.Flowable;

/**
 * Exposes this source as a {@link Flowable}.
 */
public interface FlowableSource<T> {
    /**
     * Returns this source as a Flowable.
     */
    Flowable<T> asFlowable();
}
