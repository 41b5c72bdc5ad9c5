/*
 * Provider that builds a new StatusViewModel on each get call; Holder keeps one shared factory
 * instance.
 */
package app.status;

import javax.inject.Provider;

public final class StatusViewModelFactory implements Provider {
    @Override
    public final Object get() {
        return new StatusViewModel();
    }

    public static final class Holder {
        public static final StatusViewModelFactory INSTANCE = new StatusViewModelFactory();
    }
}
