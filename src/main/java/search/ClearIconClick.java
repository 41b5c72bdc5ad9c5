/*
 * Click handler for the search field's close icon; like the back icon, it sends ClearSearch to the
 * fragment's view model, so both icons reset the search the same way, and it throws if viewModel
 * is still unset.
 */
package search;

import app.base.BaseViewModel;

import kotlin.jvm.functions.Function0;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ClearIconClick extends Lambda implements Function0 {
    public final SearchFragment fragment;

    public ClearIconClick(SearchFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // ip.Function0
    public final Object invoke() {
        BaseViewModel baseViewModel = fragment.viewModel;
        if (baseViewModel != null) {
            baseViewModel.setAction(SearchEvent.ClearSearch.INSTANCE);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}
