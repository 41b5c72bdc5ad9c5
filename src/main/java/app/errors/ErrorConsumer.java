package app.errors;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Logs a failed view-model request.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public static final ErrorConsumer viewModelErrorHandler = new ErrorConsumer();

    @Override
    public final void accept(Throwable error) {
        Timber.e(error);
    }
}
