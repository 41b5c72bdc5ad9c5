/*
 * Joins fusion-queue operations with a Reactive Streams Subscription, so one object serves as both
 * the queue and the request handle.
 */
package queues;

import org.reactivestreams.Subscription;

public interface FusedSubscriber<T> extends FusionQueue<T>, Subscription {
}
