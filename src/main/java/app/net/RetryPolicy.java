package app.net;

import org.reactivestreams.Publisher;

import app.callbacks.MultiplexFunction;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * For retryWhen: retries a failed request up to maxRetries - 1 times, retryDelay milliseconds
 * apart (MultiplexFunction mode 17 decides each retry), then passes the last error on.
 */
public final class RetryPolicy implements Function<Flowable<Throwable>, Publisher<?>> {
    public final int maxRetries;
    public final long retryDelay;
    public int retryCount;

    public RetryPolicy(int maxRetries, long retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Publisher<?> apply(Flowable<Throwable> errors) {
        return errors.flatMap((Function) new MultiplexFunction(this, 17));
    }
}
