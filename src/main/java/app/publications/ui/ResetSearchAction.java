/*
 * Zero-argument callback that clears the search state held by the search fragment's view model. If
 * the fragment's viewModel field has not been assigned yet, invoking it throws an
 * uninitialized-property exception instead of clearing anything.
 */
package app.publications.ui;

import app.filter2.SearchViewModel2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResetSearchAction extends Lambda<Unit> implements Function0<Unit> {
    public final SearchFragment fragment;

    public ResetSearchAction(SearchFragment searchFragment) {
        super(0);
        this.fragment = searchFragment;
    }

    @Override
    public final Unit invoke() {
        SearchViewModel2 viewModel = this.fragment.viewModel;
        if (viewModel != null) {
            viewModel.clearSearch();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}
