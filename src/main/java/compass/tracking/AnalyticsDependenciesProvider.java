/*
 * Lazy initializer that builds a new AnalyticsDependencies from the shared Services instance's
 * store, repository and client on each invocation.
 */
package compass.tracking;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.ingest.Services;

import app.oblanex.AnalyticsDependencies;

public final class AnalyticsDependenciesProvider extends Lambda implements Function0 {
    public static final AnalyticsDependenciesProvider instance = new AnalyticsDependenciesProvider();

    public AnalyticsDependenciesProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Services services = Services.instance;
        return new AnalyticsDependencies(services.getStore(), services.getRepository(), services.getClient());
    }
}
