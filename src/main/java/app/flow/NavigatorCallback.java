package app.flow;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Error callback of a radio navigator's load; kind picks the navigator.
 */
public final class NavigatorCallback implements Consumer<Throwable> {
    public final Object target;
    public final int kind;

    public NavigatorCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        switch (kind) {
            case 0:
                // The issue stays not loaded; the failure is only logged, as the navigator's other
                // loads do.
                Timber.Forest.d(error);
                return;
            default:
                throw new IllegalStateException("no callback of kind " + kind);
        }
    }
}
