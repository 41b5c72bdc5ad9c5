/*
 * Supplies either the module's context (caseIndex 0, which create builds) or, for any other index,
 * the application's shared analytics tracker.
 */
package app.di3;

import android.content.Context;

import app.analytics2.CompositeAnalyticsTracker;
import app.modules.AppContextModule;

import javax.inject.Provider;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ProvidersFactory implements Provider {

    public final Object source;

    public final int caseIndex;

    @Override
    public final Object get() {
        switch (caseIndex) {
            case 0:
                // The source must be a ContextModule for this case; other indices cast it to
                // AppContextModule instead.
                return provideContext((ContextModule) source);
            default:
                return provideAnalyticsTracker((AppContextModule) source);
        }
    }

    public ProvidersFactory(Object source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }

    public static ProvidersFactory create(ContextModule contextModule) {
        return new ProvidersFactory(contextModule, 0);
    }

    public static Context provideContext(ContextModule contextModule) {
        // Throws NullPointerException with this message when the module holds no context, so an
        // injected context is never null.
        return (Context) Objects.requireNonNull(contextModule.context, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CompositeAnalyticsTracker provideAnalyticsTracker(AppContextModule appContextModule) {
        // The module is only null-checked; the tracker is whatever object the application
        // singleton holds when get is called.
        Objects.requireNonNull(appContextModule);
        CompositeAnalyticsTracker compositeAnalyticsTracker = PressReaderApp.getInstance().analyticsTracker;
        Intrinsics.checkNotNullExpressionValue(compositeAnalyticsTracker, "getInstance().analyticsTracker");
        return compositeAnalyticsTracker;
    }
}
