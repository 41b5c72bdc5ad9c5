/*
 * Retry-style callback that reloads the PublicationsHubViewModel's sections each time it is
 * invoked with a Resource, returning Unit.
 */
package app.filter2;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.connection.Resource;

import kotlin.Unit;

public final class FilterRetryCallback extends Lambda implements Function1 {
    public final PublicationsHubViewModel viewModel;

    public FilterRetryCallback(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.viewModel = publicationsHubViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument only goes through the cast and check; the reload runs for any resource
        // value.
        Intrinsics.f((Resource) obj, "it");
        this.viewModel.loadSections();
        return Unit.INSTANCE;
    }
}
