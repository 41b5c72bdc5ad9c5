/*
 * Listens for scrolls and posts false to the view model's feed-search LiveData on any vertical
 * movement; purely horizontal scrolls change nothing.
 */
package app.publications2;

import androidx.recyclerview.widget.RecyclerView;

import app.filter2.SearchViewModel2;
import kotlin.jvm.internal.Intrinsics;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {

    public final SearchViewModel2 viewModel;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        if (i2 != 0) {
            // postValue may be called from any thread, and observers receive the value on the main
            // thread.
            viewModel.hasFeedSearch.postValue(Boolean.FALSE);
        }
    }

    public SearchScrollListener(SearchViewModel2 searchViewModel2) {
        super();
        this.viewModel = searchViewModel2;
    }
}
