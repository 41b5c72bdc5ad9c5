/*
 * Drives a hub screen backed by a service catalog. It exposes the screen state and a loading flag
 * as LiveData, reacts to service events from the shared event bus, and loads the hub for a service
 * from the catalog cache. Every bus subscription and every pending load is kept in one
 * CompositeDisposable, which onCleared empties when the model is discarded.
 */
package app.filter2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bus.EventBus;
import app.catalog.CatalogCache;
import app.di3.PressReaderApp;
import catalog.loader.CallbackDispatcher;
import app.event.CatalogItems;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.issue2.TaskCallback;
import app.payment.ActionConsumer;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.collections.EmptyList;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

public final class CatalogViewModel extends ViewModel {
    public final MutableLiveData<HubState> screenState = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts as false in the constructor; loadService posts true while it waits for catalog items.
     */
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    public CatalogViewModel() {
        this.isLoading.setValue(Boolean.FALSE);
        // Events are delivered on the main thread, and both subscriptions are kept in disposables
        // so that onCleared stops them.
        this.disposables.add(EventBus.defaultBus.ofType(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskCallback(this, 4)));
        this.disposables.add(EventBus.defaultBus.ofType(ServiceFlag.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionConsumer(this, 5)));
    }

    public final void loadService(Service service) {
        // A null catalog for the service ends the call with no change of state.
        CatalogUpdater catalog = CatalogCache.getCatalog(service, false);
        if (catalog != null) {
            // When hasNoNewspapers is true the model waits for the next CatalogItems event;
            // otherwise it shows the empty state at once.
            if (catalog.hasNoNewspapers()) {
                // postValue, unlike setValue, may be called from any thread; observers get the
                // value later on the main thread.
                this.isLoading.postValue(Boolean.TRUE);
                CompositeDisposable disposableBag = this.disposables;
                Flowable events = EventBus.defaultBus.ofType(CatalogItems.class);
                CatalogItems defaultItems = new CatalogItems(catalog, EmptyList.INSTANCE);
                // first(defaultItems) yields the first CatalogItems the bus emits, or defaultItems
                // (this catalog with an empty list) if the stream completes before any arrives.
                Single single = events.first(defaultItems).observeOn(AndroidSchedulers.mainThread());
                CallbackDispatcher dispatcher = new CallbackDispatcher(catalog, this, 7);
                BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(dispatcher);
                single.subscribe(observer);
                // The observer is itself disposable, so clearing the model also drops a pending
                // wait.
                disposableBag.add(observer);
            } else {
                showEmptyState();
            }
        }
    }

    // Reloads the hub for the current default service, as the hub screen does when it starts.
    public final void refresh() {
        Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
        if (service != null) {
            loadService(service);
        }
    }

    @Override
    public final void onCleared() {
        this.disposables.clear();
    }

    public final void showEmptyState() {
        this.screenState.postValue(new HubState.Empty());
    }
}
