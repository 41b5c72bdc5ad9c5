/*
 * Click handler the search fragment installs on the search field's magnifier icon, which it shows
 * as a back icon; each click sends ClearSearch to the fragment's view model, which answers with
 * the Initial effect.
 */
package search;

import app.base.BaseViewModel;

import kotlin.jvm.functions.Function0;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class BackIconClick extends Lambda implements Function0 {
    public final SearchFragment fragment;

    public BackIconClick(SearchFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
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
