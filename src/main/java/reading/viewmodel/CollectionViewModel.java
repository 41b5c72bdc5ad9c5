/*
 * Holds the LiveData states for a collection screen, each starting as Resource.Idle.
 * fetchPublication moves titleState to Loading and runs FeedItemParser.loadProfile on an io
 * thread, delivering on the main thread to CallbackDispatcher and DispatchingConsumer.
 * setNewspapers and setError write readingState. Every subscription goes into one
 * CompositeDisposable that onCleared empties.
 */
package reading.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.g_2;

import app.connection.Resource;
import app.connection.ResourceProvider;
import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import app.discussion.CollectionList;

import app.billing.CallbackDispatcher;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import jp.FeedItemParser;

import app.events.DispatchingConsumer;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;

import kotlin.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.LazyKt;

public final class CollectionViewModel extends ViewModel {
    public final ResourceProvider resourcesManager;
    public Collection collection;
    public String itemId;

    public final Lazy<app.newspapers.query.NewspaperQueries> lazyService;

    public final MutableLiveData<Resource<Newspaper>> readingState;
    public final MutableLiveData<Resource<String>> titleState;
    public final MutableLiveData<Resource<CollectionList>> itemState;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public CollectionViewModel(final ResourceProvider manager)
    {
        this.resourcesManager = manager;
        // The catalog is fetched from the app singleton only on first access.
        this.lazyService = LazyKt.lazy(() -> PressReaderApp.getInstance().getCatalog());

        readingState = new MutableLiveData<>();
        titleState = new MutableLiveData<>();
        itemState = new MutableLiveData<>();

        readingState.setValue(new Resource.Idle<>());
        titleState.setValue(new Resource.Idle<>());
        itemState.setValue(new Resource.Idle<>());
    }

    public boolean isFeatureEnabled()
    {
        return PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.singleTitleMode;
    }

    public void fetchPublication()
    {
        final Service service = g_2.a();
        // Proceeds only when a service exists and titleState is still Idle, so repeated calls
        // while loading or after a result start no second request.
        if (service == null || !(titleState.getValue() instanceof Resource.Idle)) {
            return;
        }

        // Setting Loading before subscribing makes the Idle check above reject re-entry at once.
        titleState.setValue(new Resource.Loading<>(null, 3));

        // A null itemId is sent as an empty string.
        Single single = FeedItemParser.loadProfile(service, itemId == null ? "" : itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new CallbackDispatcher(this, service, 2),
                new DispatchingConsumer(this, 20));
        single.subscribe(observer);
        // Tracked so onCleared can dispose the request if the screen goes away first.
        disposables.add(observer);
    }

    /**
     * Publishes the first loaded newspaper, or a success without data when the list is empty.
     */
    public void setNewspapers(java.util.List<? extends Newspaper> newspapers)
    {
        // An empty list still yields a Success, but with null data.
        readingState.setValue(new Resource.Success<>(newspapers.isEmpty() ? null : newspapers.get(0)));
    }

    public void setError(Throwable error)
    {
        // The error is turned into a Resource by BundleUtils using the resource provider.
        readingState.setValue(util.BundleUtils.errorResource(error, resourcesManager));
    }

    @Override
    public final void onCleared() {
        // clear disposes every held subscription but leaves the container usable.
        disposables.clear();
    }
}
