package events;

import io.reactivex.SingleTransformer;
import timber.log.Timber;

/**
 * Transformers that the app's requests compose in, named after the endpoint they call.
 */
public final class RequestTransformers {

    private RequestTransformers() {
    }

    /** Logs a failure of the request to the endpoint, with its name, and passes it on. */
    public static <T> SingleTransformer<T, T> forEndpoint(final String endpoint) {
        return upstream -> upstream.doOnError(error -> Timber.Forest.e(error, "Request %s failed", endpoint));
    }
}
