/*
 * Immutable bundle of the six collaborators a router needs: the context, the app configuration,
 * the service repository and its reachability, the newspaper queries and the reading navigator.
 * Only context is null-checked. The other five are stored as given, so a null passes through to
 * whoever reads it.
 */
package app.fragments;

import android.content.Context;

import app.connection.ServiceReachability;
import app.connection.ServiceRepository;
import app.newspapers.query.NewspaperQueries;
import app.reading.navigation.ReadingNavigator;
import app.settings2.AppConfig;

import kotlin.jvm.internal.Intrinsics;

public final class RouterDependencies {
    public final ServiceRepository serviceManager;
    public final ServiceReachability serviceReachability;
    public final Context context;
    public final AppConfig appConfiguration;
    public final NewspaperQueries networkState;
    public final ReadingNavigator fragmentFactory;

    public RouterDependencies(Context context, AppConfig appConfiguration, ServiceRepository serviceManager, NewspaperQueries networkState, ServiceReachability serviceReachability, ReadingNavigator fragmentFactory) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.appConfiguration = appConfiguration;
        this.serviceManager = serviceManager;
        this.networkState = networkState;
        this.serviceReachability = serviceReachability;
        this.fragmentFactory = fragmentFactory;
    }
}
