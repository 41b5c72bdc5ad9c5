package app.books;

import android.content.Context;

import app.analytics2.AnalyticsTracker2;
import app.connection.ServiceRepository;
import app.di3.ContextModule;

import java.util.HashSet;
import java.util.Objects;

import jp.i_2;
import javax.inject.Provider;

/**
 * One provider class for two kinds of object, chosen by kind: 0 builds an account manager, and
 * any other value builds a tracker set.
 */
public final class ProviderFactory implements Provider {
    public final Provider dependency;
    public final Object source;
    public final int kind;

    /**
     * Kind 0 requires source to be a Provider that yields a ServiceRepository.
     */
    public ProviderFactory(Provider dependency, Provider source) {
        this.kind = 0;
        this.dependency = dependency;
        this.source = source;
    }
    public ProviderFactory(Object source, Provider dependency, int kind) {
        this.kind = kind;
        this.source = source;
        this.dependency = dependency;
    }

    public static ProviderFactory createSetProvider(ContextModule contextModule, Provider dependency) {
        return new ProviderFactory(contextModule, dependency, 2);
    }


    @Override
    public Object get() {
        switch (kind) {
            case 0:
                // Creates a new manager on every get call. Nothing is cached here.
                return new BookAccountManager((Context) dependency.get(), (ServiceRepository) ((Provider)source).get());
            default:
                ContextModule contextModule = (ContextModule) source;
                AnalyticsTracker2 analyticsTracker2 = (AnalyticsTracker2) dependency.get();
                Objects.requireNonNull(contextModule);
                i_2.f(analyticsTracker2, "tracker");
                // The set is built from the single tracker.
                return new HashSet<>(kotlin.collections.CollectionsKt.listOf(analyticsTracker2));
        }
    }

}
