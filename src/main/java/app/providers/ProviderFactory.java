/*
 * A javax.inject Provider that builds either a TrialEligibilityChecker from a ServiceRepository or
 * a ResourceProvider from a Context, chosen by the kind set at construction. The static factories
 * pair each kind with its matching dependency object. get() then pulls the inner provider's value
 * and returns a new instance on every call.
 */
package app.providers;

import android.content.Context;

import java.util.Objects;

import app.runtime.GridSpanCalculator;
import jp.i_2;

import app.api.TrialEligibilityChecker;

import app.connection.ResourceProvider;
import app.connection.ServiceRepository;

import app.modules.AppContextModule;
import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    public final Object dependency;
    public final Provider provider;
    public final int kind;

    @Override
    public final Object get() {
        // Kind 0 expects a GridSpanCalculator and a provider of ServiceRepository. Every other
        // kind takes the AppContextModule path, so a mismatched pairing fails with
        // ClassCastException.
        switch (this.kind) {
        case 0:
            GridSpanCalculator calculator = (GridSpanCalculator) this.dependency;
            ServiceRepository serviceManager = (ServiceRepository) this.provider.get();
            // The calculator is only checked for null and takes no part in the result.
            Objects.requireNonNull(calculator);
            i_2.f(serviceManager, "serviceManager");
            return new TrialEligibilityChecker(serviceManager);
        default:
            AppContextModule module = (AppContextModule) this.dependency;
            Context context = (Context) this.provider.get();
            Objects.requireNonNull(module);
            i_2.f(context, "context");
            return new ResourceProvider(context);
        }
    }

    public ProviderFactory(Object obj, Provider provider, int kind) {
        this.kind = kind;
        this.dependency = obj;
        this.provider = provider;
    }

    public static ProviderFactory ofServiceManager(GridSpanCalculator calculator, Provider provider) {
        return new ProviderFactory(calculator, provider, 0);
    }

    public static ProviderFactory ofContext(AppContextModule module, Provider provider) {
        return new ProviderFactory(module, provider, 1);
    }
}
