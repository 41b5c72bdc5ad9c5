/*
 * Provides either a new AccountMigrationState on each get (caseIndex 0, whose ContextModule source
 * is only null-checked) or, for any other index, the AppConfig held by an AppDependencies source.
 */
package app.di3;

import catalog.loader.AccountMigrationState;
import app.di5.AppDependencies;
import app.settings2.AppConfig;

import javax.inject.Provider;

import java.util.Objects;

public final class ServiceFactory implements Provider {

    public final Object source;

    public final int caseIndex;

    @Override
    public final Object get() {
        switch (caseIndex) {
            case 0:
                Objects.requireNonNull((ContextModule) source);

                return new AccountMigrationState();
            default:
                AppConfig appConfig = ((AppDependencies) source).appConfiguration;
                // A null appConfiguration throws NullPointerException with this message rather
                // than being provided.
                return (AppConfig) Objects.requireNonNull(appConfig, "Cannot return null from a non-@Nullable @Provides method");
        }
    }

    public ServiceFactory(Object source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }
}
