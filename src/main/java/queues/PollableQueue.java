/*
 * Narrows poll from SimpleQueue so that it declares no checked exception, and callers need no try
 * block.
 */
package queues;

public interface PollableQueue<T> extends SimpleQueue<T> {

    @Override
    T poll();
}
