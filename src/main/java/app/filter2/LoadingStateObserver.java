/*
 * Sets isCategoryFilterState to true when any tracked query is loading, whatever value triggered
 * the change. It checks the articles query state and the articles query text. It checks the feed
 * search state only when regions are enabled; otherwise it writes false.
 */
package app.filter2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import app.connection.Resource;

public final class LoadingStateObserver<T> implements Observer<T> {
    public final SearchViewModel2 viewModel;

    @Override
    public final void onChanged(T t) {
        boolean z;
        MutableLiveData loadingState = this.viewModel.isCategoryFilterState;
        if (!(this.viewModel.articlesQueryState.getValue() instanceof Resource.Loading)) {
            if (!(this.viewModel.articlesQueryText.getValue() instanceof Resource.Loading)) {
                SearchViewModel2 searchViewModel2 = this.viewModel;
                // The feed search only counts when regions are enabled
                if (!searchViewModel2.isRegionsEnabled || !(searchViewModel2.feedSearchState.getValue() instanceof Resource.Loading)) {
                    z = false;
                    loadingState.setValue(Boolean.valueOf(z));
                    return;
                }
            }
        }
        z = true;
        loadingState.setValue(Boolean.valueOf(z));
    }

    public LoadingStateObserver(SearchViewModel2 searchViewModel2) {
        this.viewModel = searchViewModel2;
    }
}
