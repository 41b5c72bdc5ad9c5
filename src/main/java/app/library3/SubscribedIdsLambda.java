/*
 * Callback for the favourites query: it replaces the selected newspapers with the query's list,
 * refreshes the view state and then rebuilds all sections.
 */
package app.library3;

import kotlin.jvm.functions.Function1;

import java.util.List;

import kotlin.jvm.internal.Lambda;

import app.connection.Resource;

import kotlin.Unit;

public final class SubscribedIdsLambda extends Lambda implements Function1 {
    public final PublicationsViewModel viewModel;

    public SubscribedIdsLambda(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.viewModel = publicationsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        List list;
        Resource resource = (Resource) obj;
        // A result without data leaves the selection untouched and triggers no rebuild.
        if ((list = (List) resource.getData()) != null) {
            this.viewModel.selectedNewspapers.clear();
            this.viewModel.selectedNewspapers.addAll(list);
            this.viewModel.updateViewState();
            this.viewModel.reloadSections();
        }
        return Unit.INSTANCE;
    }
}
