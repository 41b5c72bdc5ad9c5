/*
 * Callback given to the category loader in reloadSections. It ignores the loaded value and
 * rebuilds every section, so the categories that just arrived get their own blocks.
 */
package app.library3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class CategoriesLoadedLambda extends Lambda implements Function1 {
    public final PublicationsViewModel viewModel;

    public CategoriesLoadedLambda(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.viewModel = publicationsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        this.viewModel.reloadSections();
        return Unit.INSTANCE;
    }
}
