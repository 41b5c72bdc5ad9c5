/*
 * Text listener for the search field: each text change sends a new Query with the text to the
 * fragment's view model, which starts a repository search. The back, close and search-key
 * callbacks do nothing here, because the icons have their own click handlers.
 */
package search;

import app.base.BaseViewModel;

import com.evsanor.pressreader.android.view.SearchView;

import jp.Intrinsics;

public final class SearchInputListener implements SearchView.Listener {
    public final SearchFragment fragment;

    public SearchInputListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClicked() {
    }

    @Override
    public final void onCloseClicked() {
    }

    @Override
    public final void onSearchPressed() {
    }

    @Override
    public final void onTextChanged(String query) {
        BaseViewModel baseViewModel = fragment.viewModel;
        if (baseViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        baseViewModel.setAction(new SearchEvent.Query(query));
    }
}
