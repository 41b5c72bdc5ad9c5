/*
 * Another multi-binding Provider: caseIndex picks a branch, and source is cast to that branch's
 * module type. Branches either read a field from a dependency bundle, rejecting null, or build a
 * new object per get from a module or the application singleton. AppComponent2 wraps it in
 * DoubleCheck where one instance is wanted.
 */
package app.di3;

import java.util.Objects;

import app.analytics2.CompositeAnalyticsTracker;
import app.books.BookAccountManager;
import app.books2.BookSearchClient;
import catalog.CatalogHolder;
import app.connection.ServiceRepository;
import app.di.AppDependencies;
import javax.inject.Provider;
import app.playback.RadioModule;
import app.network.ServerConfig;
import app.newspapers.query.NewspaperQueries;
import kotlin.jvm.internal.Intrinsics;
import app.catalog2.NewspaperSearchViewModel;
import app.di4.ServiceDependencies;

public final class ProviderFactory2 implements Provider {

    public final int caseIndex;
    public final Object source;

    // The case index selects which binding this provider supplies.
    @Override
    public final Object get() {
        switch (this.caseIndex) {
            case 0:
                // Delegates to the page-controller module, which throws if no navigator was set.
                return ((PageControllerModule) this.source).provideNavigationController();
            case 1: {
                ServiceRepository service = ((Dependencies) this.source).serviceManager;
                // No null check here, so a null serviceManager passes straight into the client.
                return new BookSearchClient(service);
            }
            case 2: {
                Objects.requireNonNull((RadioModule) this.source);
                // Read on every get, so the value follows the current app configuration; for
                // example, with nonContextualSearchEnabled true, catalogDisabled is false.
                boolean catalogDisabled = !PressReaderApp.getInstance().getAppConfiguration().catalogSettings.nonContextualSearchEnabled;
                return new NewspaperSearchViewModel(true, catalogDisabled, 14);
            }
            case 3: {
                CompositeAnalyticsTracker tracker = ((ServiceDependencies) this.source).storeConfig;
                Objects.requireNonNull(tracker, "Cannot return null from a non-@Nullable @Provides method");
                return tracker;
            }
            case 4: {
                BookAccountManager accountManager = ((app.di5.AppDependencies) this.source).clientConfigRepository;
                Objects.requireNonNull(accountManager, "Cannot return null from a non-@Nullable @Provides method");
                return accountManager;
            }
            case 5: {
                Objects.requireNonNull((RadioModule) this.source);
                NewspaperQueries newspaperProvider = PressReaderApp.getInstance().getCatalog();
                Intrinsics.checkNotNullExpressionValue(newspaperProvider, "getInstance().newspaperProvider");
                // Wraps the app's current catalog after Kotlin's null check.
                return new CatalogHolder(newspaperProvider);
            }
            // Index 6 and above read serviceMapper from app.di.AppDependencies.
            default: {
                ServerConfig client = ((AppDependencies) this.source).serviceMapper;
                Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
                return client;
            }
        }
    }

    public ProviderFactory2(Object source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }
}
