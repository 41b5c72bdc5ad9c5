/*
 * Reloads the hub's sections through PublicationsHubViewModel.loadSections whenever a
 * search-result Resource is emitted. The Resource itself, including its type and data, is never
 * read.
 */
package app.filter2;

import app.catalog.SearchItem;
import app.connection.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class RefreshOnEmitted extends Lambda<Unit> implements Function1<Resource<List<? extends SearchItem>>, Unit> {
    public final PublicationsHubViewModel viewModel;

    public RefreshOnEmitted(PublicationsHubViewModel hubViewModel) {
        super(1);
        this.viewModel = hubViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Resource<List<? extends SearchItem>> resource) {
        this.viewModel.loadSections();
        return Unit.INSTANCE;
    }
}
