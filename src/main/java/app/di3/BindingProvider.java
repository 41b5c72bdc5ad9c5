/*
 * One Provider class serves several bindings. caseIndex chooses the branch, and source is cast to
 * the module type that branch expects, so pairing an index with the wrong source throws
 * ClassCastException at get time. getServiceManager resolves the repository for indexes 1, 3 and
 * 4.
 */
package app.di3;

import java.util.Objects;

import app.hotspot.HotspotManager;
import app.connection.ServiceRepository;
import app.di.AppDependencies;
import javax.inject.Provider;
import app.playback.RadioModule;
import kotlin.jvm.internal.Intrinsics;
import app.modules.AppContextModule;
import app.di4.ServiceDependencies;
import app.settings2.ReaderSettings;
import app.registration.ProfileMapper;

public final class BindingProvider implements Provider {

    /**
     * Fixed at construction; get maps each index to the binding it yields.
     */
    public final int caseIndex;
    public final Object source;

    /**
     * Index 1 reads Dependencies and index 3 reads app.di5.AppDependencies; any other index, such
     * as 4, needs a RadioModule source and takes the repository from the application singleton
     * instead.
     */
    public final ServiceRepository getServiceManager() {
        switch (this.caseIndex) {
            case 1: {
                ServiceRepository service = ((Dependencies) this.source).serviceManager;
                Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
                return service;
            }
            case 3: {
                ServiceRepository serviceRepository = ((app.di5.AppDependencies) this.source).serviceManager;
                Objects.requireNonNull(serviceRepository, "Cannot return null from a non-@Nullable @Provides method");
                return serviceRepository;
            }
            default: {
                // The cast and null check only validate the source; the returned value comes from
                // the app.
                Objects.requireNonNull((RadioModule) this.source);
                ServiceRepository serviceManager = PressReaderApp.getInstance().getRouter();
                // Kotlin's check throws NullPointerException naming the expression if getRouter
                // returns null.
                Intrinsics.checkNotNullExpressionValue(serviceManager, "getInstance().serviceManager");
                return serviceManager;
            }
        }
    }

    // The case index selects which binding this provider supplies.
    @Override
    public final Object get() {
        switch (this.caseIndex) {
            case 0: {
                Objects.requireNonNull((AppContextModule) this.source);
                // A new ProfileMapper per call; the module is only checked for null.
                return new ProfileMapper();
            }
            case 1:
                return this.getServiceManager();
            case 2: {
                ReaderSettings readerSettings = ((ServiceDependencies) this.source).servicesConfig;
                Objects.requireNonNull(readerSettings, "Cannot return null from a non-@Nullable @Provides method");
                return readerSettings;
            }
            // Example: index 3 calls getServiceManager, which reads the app.di5.AppDependencies
            // field with its null check.
            case 3:
                return this.getServiceManager();
            case 4:
                return this.getServiceManager();
            // Index 5 and above read publicationRepository from app.di.AppDependencies.
            default: {
                HotspotManager bookmarkStore = ((AppDependencies) this.source).publicationRepository;
                Objects.requireNonNull(bookmarkStore, "Cannot return null from a non-@Nullable @Provides method");
                return bookmarkStore;
            }
        }
    }

    public BindingProvider(Object source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }

    /**
     * Index 0 pairs with the context module, so get returns a new ProfileMapper.
     */
    public static BindingProvider create(AppContextModule scope) {
        return new BindingProvider(scope, 0);
    }
}
