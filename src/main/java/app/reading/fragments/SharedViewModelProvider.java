/*
 * Supplies a new SharedViewModel on each get, with no caching. SingletonHolder keeps one provider
 * instance, created when that holder class is first initialized.
 */
package app.reading.fragments;

import javax.inject.Provider;

public final class SharedViewModelProvider implements Provider<SharedViewModel> {

    @Override
    public SharedViewModel get() {
        return new SharedViewModel();
    }

    public static final class SingletonHolder {
        public static final SharedViewModelProvider INSTANCE = new SharedViewModelProvider();
    }
}
