/*
 * Kotlin function that ignores the search-result Resource it receives and calls
 * PublicationsHubViewModel.loadSections. Every emission triggers a section reload, whether it is
 * success, loading or error.
 */
package app.filter2;

import app.catalog.SearchItem;
import app.connection.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class RefreshAfterResult extends Lambda<Unit> implements Function1<Resource<List<? extends SearchItem>>, Unit> {
    public final PublicationsHubViewModel viewModel;

    public RefreshAfterResult(PublicationsHubViewModel hubViewModel) {
        super(1);
        this.viewModel = hubViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Resource<List<? extends SearchItem>> resource) {
        this.viewModel.loadSections();
        return Unit.INSTANCE;
    }
}
