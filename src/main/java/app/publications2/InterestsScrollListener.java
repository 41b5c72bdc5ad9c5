/*
 * Scroll listener for the interests results. On vertical movement it posts false to the view
 * model's hasFeedSearch. Once AppUtils.getRemainingItemCount reports fewer than 20 items, it asks
 * the view model for the next feed page.
 */
package app.publications2;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import app.display.AppUtils;

import app.filter2.SearchViewModel2;

import jp.Intrinsics;

public final class InterestsScrollListener extends RecyclerView.OnScrollListener {
    public final SearchResultsInterestsView view;

    public InterestsScrollListener(SearchResultsInterestsView view) {
        this.view = view;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        SearchViewModel2 viewModel;
        Intrinsics.f(recyclerView, "recyclerView");
        // Only vertical movement resets hasFeedSearch. Calls with dy 0, such as horizontal-only
        // scrolls or the one RecyclerView makes after a layout, leave it unchanged.
        if (dy != 0 && (viewModel = this.view.viewModelRef.get()) != null) {
            MutableLiveData<Boolean> hasFeedSearch = viewModel.hasFeedSearch;
            if (hasFeedSearch != null) {
                hasFeedSearch.postValue(Boolean.FALSE);
            }
        }
        int remainingItemsCount = AppUtils.getRemainingItemCount(recyclerView);
        // A negative count stops here without requesting a page.
        if (remainingItemsCount < 0) {
            return;
        }
        // Load the next page shortly before the end of the list
        if (remainingItemsCount < 20) {
            SearchViewModel2 pagingViewModel = this.view.viewModelRef.get();
            if (pagingViewModel != null) {
                pagingViewModel.loadNextFeedPage();
            }
        }
    }
}
