/*
 * An RxJava error consumer in which kind chooses the action and target is cast to match that kind,
 * so the two must be paired when the handler is built.
 */
package errors;

import app.connection.ErrorResult;
import app.payment.PaymentViewModel;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Failure consumers: kind 25 shows a failed purchase upload on the payment screen, DEFAULT logs.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public static final ErrorHandler DEFAULT = new ErrorHandler(null, 0);
    public final Object target;
    public final int kind;

    public ErrorHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable error) {
        switch (kind) {
            // Kind 25 wraps the error in an ErrorResult and sets it as the PaymentViewModel's
            // state; setValue means this must run on the main thread.
            case 25:
                ((PaymentViewModel) target).stateLiveData.setValue(new ErrorResult<>(error));
                return;
            // Every other kind, including DEFAULT's 0, logs the error through Timber.
            default:
                Timber.e(error);
        }
    }
}
