/*
 * Serves two AppDependencies fields through one Provider, chosen by type: 0 returns
 * analyticsTracker and any other value returns featureFlags. The field is read again on each get,
 * and a null field throws NullPointerException with the non-@Nullable @Provides message.
 */
package app.di;

import java.util.Objects;

import app.analytics2.CompositeAnalyticsTracker;
import app.resources.ResourceUpdater;

import javax.inject.Provider;

public final class TrackerProvider implements Provider {
    public final AppDependencies dependencies;
    public final int type;

    public TrackerProvider(AppDependencies appDependencies, int type) {
        this.type = type;
        this.dependencies = appDependencies;
    }

    @Override
    public final Object get() {
        int i = this.type;
        // Only 0 is tested; every nonzero type takes the featureFlags branch.
        if (i == 0) {
            CompositeAnalyticsTracker compositeAnalyticsTracker = this.dependencies.analyticsTracker;
            Objects.requireNonNull(compositeAnalyticsTracker, "Cannot return null from a non-@Nullable @Provides method");
            return compositeAnalyticsTracker;
        } else {
            ResourceUpdater resourceUpdater = this.dependencies.featureFlags;
            Objects.requireNonNull(resourceUpdater, "Cannot return null from a non-@Nullable @Provides method");
            return resourceUpdater;
        }
    }

}
