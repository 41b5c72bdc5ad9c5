package app.filter2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Ignores the books' load result and only has the hub view model build its sections again.
 */
public final class BooksRefreshCallback extends Lambda implements Function1 {
    public final PublicationsHubViewModel viewModel;

    public BooksRefreshCallback(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.viewModel = publicationsHubViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        this.viewModel.loadSections();
        return Unit.INSTANCE;
    }
}
