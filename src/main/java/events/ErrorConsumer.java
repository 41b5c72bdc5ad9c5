package events;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Logs a failed background load of a view.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public final void accept(Throwable error) {
        Timber.e(error);
    }
}
