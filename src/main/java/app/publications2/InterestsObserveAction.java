/*
 * No-argument action that detaches two observers from the view model reached through the view's
 * reference. The search-status observer is removed from interestsSearchStatus, and the results
 * observer from feedSearchState. The reference is read again for each removal, so if it has been
 * cleared in between, only the first removal happens.
 */
package app.publications2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import java.util.List;

import app.catalog5.Interest;

import app.connection.Resource;

import app.filter2.SearchViewModel2;

import kotlin.jvm.functions.Function0;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class InterestsObserveAction extends Lambda<Unit> implements Function0<Unit> {
    public final SearchResultsInterestsView view;

    public final Observer<Resource<Boolean>> searchStatusObserver;

    public final Observer<Resource<List<Interest>>> resultsObserver;

    public InterestsObserveAction(SearchResultsInterestsView view, Observer<Resource<Boolean>> searchStatusObserver, Observer<Resource<List<Interest>>> resultsObserver) {
        super(0);
        this.view = view;
        this.searchStatusObserver = searchStatusObserver;
        this.resultsObserver = resultsObserver;
    }

    @Override
    public final Unit invoke() {
        // When the reference yields null, this removal is skipped.
        SearchViewModel2 viewModel = this.view.viewModelRef.get();
        if (viewModel != null) {
            LiveData<Resource<Boolean>> liveData = viewModel.interestsSearchStatus;
            // interestsSearchStatus must already be set once a view model exists; when it is null,
            // this step ends in a throw.
            if (liveData != null) {
                liveData.removeObserver(this.searchStatusObserver);
            } else {
                Intrinsics.n("interestsSearchStatus");
                throw null;
            }
        }
        SearchViewModel2 resultsViewModel = this.view.viewModelRef.get();
        if (resultsViewModel != null) {
            LiveData feedSearchState = resultsViewModel.feedSearchState;
            // feedSearchState, unlike interestsSearchStatus, is simply skipped when null.
            if (feedSearchState != null) {
                feedSearchState.removeObserver(this.resultsObserver);
            }
        }
        return Unit.INSTANCE;
    }
}
