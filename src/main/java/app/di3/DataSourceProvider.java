/*
 * Provider keyed by kind. Kind 0 builds a BookTokenProvider from the Dependencies service manager,
 * kind 1 returns the ServiceDependencies settings provider, and any other kind returns the
 * AppDependencies resource downloader. Every kind but 0 throws NullPointerException with the given
 * message when that stored field is null.
 */
package app.di3;

import app.books2.BookTokenProvider;
import app.connection.ServiceRepository;
import app.di5.AppDependencies;
import java.util.Objects;
import app.resources.ResourceUpdater;
import app.di4.ServiceDependencies;
import javax.inject.Provider;

public final class DataSourceProvider implements Provider {
    public final int kind;
    public final Object source;

    public DataSourceProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        // The source must be the dependency type that matches kind, otherwise the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return new BookTokenProvider(((Dependencies) source).serviceManager);
            case 1:
                ServiceRepository settingsProvider = ((ServiceDependencies) source).settingsProvider;
                Objects.requireNonNull(settingsProvider, "Cannot return null from a non-@Nullable @Provides method");
                return settingsProvider;
            default:
                ResourceUpdater resourceUrlDownloader = ((AppDependencies) source).resourceUrlDownloader;
                Objects.requireNonNull(resourceUrlDownloader, "Cannot return null from a non-@Nullable @Provides method");
                return resourceUrlDownloader;
        }
    }
}
