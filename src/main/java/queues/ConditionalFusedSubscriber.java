/*
 * Joins fusion-queue operations with RxJava's Disposable in one type, so a single object can be
 * drained and disposed.
 */
package queues;

import io.reactivex.disposables.Disposable;

public interface ConditionalFusedSubscriber<T> extends FusionQueue<T>, Disposable {
}
