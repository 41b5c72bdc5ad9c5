package app.filter2;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.connection.Resource;

import kotlin.Unit;

/**
 * Ignores the loaded Resource of the category buttons' categories and only has the hub view model build its sections again.
 */
public final class CategoryButtonsRefreshCallback extends Lambda implements Function1 {
    public final PublicationsHubViewModel viewModel;

    public CategoryButtonsRefreshCallback(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.viewModel = publicationsHubViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.f((Resource) obj, "it");
        this.viewModel.loadSections();
        return Unit.INSTANCE;
    }
}
