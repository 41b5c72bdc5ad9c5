/*
 * A view model that owns a latest-issues repository and a newspaper search view model, and exposes
 * load-state and filter-data LiveData through FilterSource. Search results are reached lazily
 * through searchResults. When the view model is discarded, onCleared releases the disposables, the
 * search model and the repository cache together.
 */
package app.filter2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import app.catalog2.LatestIssuesRepository;
import app.catalog2.NewspaperSearchViewModel;
import app.connection.ResourceProvider;
import app.popup.filter.AnchoredFilterBase;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class PublicationListViewModel extends ViewModel implements FilterSource {

    public CompositeDisposable disposables;
    public final Lazy searchResults;
    public final LatestIssuesRepository issuesRepository;
    public final NewspaperSearchViewModel searchViewModel;
    public final MutableLiveData<AnchoredFilterBase> loadState;
    public final MutableLiveData<FilterSource.FilterData> filterData;

    public PublicationListViewModel(final ResourceProvider resourcesManager) {
        this.disposables = new CompositeDisposable();

        // Lazy, so the lookup runs only on first access. By then searchViewModel, which is
        // assigned further down this constructor, is set; an eager read at this point would see
        // null.
        this.searchResults = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                return PublicationListViewModel.this.searchViewModel.resultsLiveData;
            }
        });

        this.issuesRepository = new LatestIssuesRepository(8, 2);
        this.searchViewModel = new NewspaperSearchViewModel(true, true, 14);
        this.loadState = new MutableLiveData<>();
        this.filterData = new MutableLiveData<>();
    }

    @Override
    public final void onCleared() {
        // clear() disposes every held subscription but leaves the container usable for new ones.
        this.disposables.clear();
        this.searchViewModel.release();
        this.issuesRepository.clearCache();
    }

    @Override
    public final LiveData getFilterData() {
        return this.filterData;
    }

    @Override
    public final MutableLiveData<AnchoredFilterBase> getLoadState() {
        return this.loadState;
    }
}
