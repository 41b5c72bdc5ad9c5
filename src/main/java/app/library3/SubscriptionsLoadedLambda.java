/*
 * Callback for the catalog load in reloadSections. It ignores the loaded value and rebuilds every
 * section, so the subscribed block appears once the catalog arrives.
 */
package app.library3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class SubscriptionsLoadedLambda extends Lambda implements Function1 {
    public final PublicationsViewModel viewModel;

    public SubscriptionsLoadedLambda(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.viewModel = publicationsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        this.viewModel.reloadSections();
        return Unit.INSTANCE;
    }
}
