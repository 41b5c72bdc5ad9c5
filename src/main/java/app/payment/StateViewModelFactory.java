/*
 * Provider that returns a new NewspaperInfoViewModel on every get; InstanceHolder keeps one shared
 * factory.
 */
package app.payment;

import javax.inject.Provider;

public final class StateViewModelFactory implements Provider {

    public static final class InstanceHolder {
        public static final StateViewModelFactory INSTANCE = new StateViewModelFactory();
    }

    @Override
    public final Object get() {
        return new NewspaperInfoViewModel();
    }
}
