/*
 * Runs a publications search for each query value when built with kind 24; any other kind throws
 * IllegalStateException. It cancels the view model's running requests, records the query's
 * sorting, puts a loading state into the results live data, then searches in the default service.
 * The result is mapped with the view model's current filter and observed on the main thread.
 * Success and error each go to their own callback, and both callbacks receive the same loading
 * state. The observer is kept in the view model's resultDisposable.
 */
package androidx.fragment.app;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.auth.MultiplexedCallback;
import app.billing.CallbackDispatcher;
import app.catalog2.PublicationsSearchViewModel;
import app.connection.Resource;
import app.di3.PressReaderApp;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

/**
 * Event consumer whose kind picks the action. Kind 24: a debounced publications query, searched
 * in the default service; the result replaces the loading state it was started from.
 */
public final class SearchResultConsumer implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public SearchResultConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 24: {
                PublicationsSearchViewModel viewModel = (PublicationsSearchViewModel) target;
                PublicationsSearchQuery query = (PublicationsSearchQuery) value;
                Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
                // With no default service the query is dropped before anything is cancelled or
                // changed, so the previous results stay as they are.
                if (service == null) {
                    return;
                }
                // The view model's earlier requests are cancelled before this query's search is
                // subscribed.
                viewModel.cancelRequests();
                viewModel.sortOrder = query.getSorting();
                Resource<PublicationsSearchResult> current = viewModel.resultsLiveData.getValue();
                // A loading state is derived only when there is a current value; with none,
                // loading stays null, the live data is left untouched, and both callbacks receive
                // null.
                Resource.Loading loading = current != null ? Resource.loading$default(current, null, false, 3, null) : null;
                if (loading != null) {
                    viewModel.resultsLiveData.setValue(loading);
                }
                // Searches from offset 0 with the query's text and sorting; the mapping step takes
                // the filter as it is when the query arrives.
                Single results = viewModel.searchEngine.search(service, query.getText(), 0, query.getSorting())
                        .map(new MultiplexedCallback(viewModel.currentFilter, viewModel, 12))
                        .observeOn(AndroidSchedulers.mainThread());
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new CallbackDispatcher(viewModel, loading, 6), new MultiplexedCallback(viewModel, loading, 7));
                results.subscribe(observer);
                // The running subscription is stored on the view model, where it can be reached
                // after this method returns.
                viewModel.resultDisposable = observer;
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
