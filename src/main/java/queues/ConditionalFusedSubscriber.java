package queues;

import disposables.AuthTask;

/**
 * Fusion queue that is also an AuthTask.
 */
public interface ConditionalFusedSubscriber<T> extends FusionQueue<T>, AuthTask {
}
