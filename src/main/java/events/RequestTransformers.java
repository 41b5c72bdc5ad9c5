package events;

import io.reactivex.SingleTransformer;

/**
 * Transformers that the app's requests compose in, named after the endpoint they call.
 */
public final class RequestTransformers {

    private RequestTransformers() {
    }

    public static <T> SingleTransformer<T, T> forEndpoint(final String endpoint) {
        return upstream -> upstream;
    }
}
