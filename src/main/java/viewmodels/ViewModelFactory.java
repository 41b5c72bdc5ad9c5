/*
 * Gives a new FlowViewModel on every get; SingletonHolder.INSTANCE is one shared, lazily created
 * factory.
 */
package viewmodels;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {

    public static final class SingletonHolder {

        public static final ViewModelFactory INSTANCE = new ViewModelFactory();
    }

    @Override // inject.Provider
    public final Object get() {
        return new FlowViewModel();
    }
}
