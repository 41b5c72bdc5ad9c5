/*
 * Provider keyed by kind. Kind 0 creates a new PressSessionExtras from the Dependencies data store
 * on each call, kind 1 returns AppDependencies.userSettings, and any other kind returns the
 * Navigator held in app.di.AppDependencies.service. Every kind but 0 throws NullPointerException
 * with the given message when that field is null.
 */
package app.di3;

import app.di5.AppDependencies;
import java.util.Objects;
import app.navigation.Navigator;
import app.newspapers.query.PressSessionExtras;
import app.settings2.ReaderSettings;
import javax.inject.Provider;

public final class ProviderFactory3 implements Provider {
    public final int kind;
    public final Object source;

    public ProviderFactory3(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new PressSessionExtras(((Dependencies) source).dataStore);
            case 1:
                ReaderSettings userSettings = ((AppDependencies) source).userSettings;
                Objects.requireNonNull(userSettings, "Cannot return null from a non-@Nullable @Provides method");
                return userSettings;
            default:
                // This cast targets app.di.AppDependencies, a different type from the imported
                // app.di5 AppDependencies that kind 1 uses.
                Navigator serviceMapper = ((app.di.AppDependencies) source).service;
                Objects.requireNonNull(serviceMapper, "Cannot return null from a non-@Nullable @Provides method");
                return serviceMapper;
        }
    }
}
