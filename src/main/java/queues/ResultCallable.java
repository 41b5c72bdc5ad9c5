/*
 * Narrows Callable.call so that it declares no checked exception, and callers need not handle
 * Exception.
 */
package queues;

import java.util.concurrent.Callable;

public interface ResultCallable<T> extends Callable<T> {

    @Override
    T call();
}
