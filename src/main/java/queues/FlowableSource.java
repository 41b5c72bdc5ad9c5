package queues;

import reactive.Flowable;

/**
 * Exposes this source as a {@link Flowable}.
 */
public interface FlowableSource<T> {
    /**
     * Returns this source as a Flowable.
     */
    Flowable<T> asFlowable();
}
