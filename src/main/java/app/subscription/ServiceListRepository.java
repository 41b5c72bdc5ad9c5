/*
 * Loads the names for a given service from the catalog and keeps their loading state. A cached
 * Success in cachedServiceNames is returned at once. Any other state starts a new chain: read all
 * newspapers, expand them for the service, filter them, map each to its string value, and collect
 * the list. Subscribe, success and error hooks are attached, each built with this repository.
 */
package app.subscription;

import app.api.ResponseMapper;
import app.api.ResponseMapper2;
import app.catalog.CatalogFilters;
import app.catalog.Newspaper;
import app.catalog.ServiceCallback;
import app.catalog2.ContentLoader;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.di3.PressReaderApp;
import app.dispatch.EventDispatcher;
import app.presenter.ActivityCallback;
import app.stream.StreamFunctions;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableMap;

import java.util.List;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleDoOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public final class ServiceListRepository {
    public Resource<List<String>> cachedServiceNames;
    public final ContentLoader contentLoader;
    public final CompositeDisposable disposables;
    /**
     * Latest filtered newspaper resource; ServiceFilterAction writes it before calling its
     * callback. Starts Idle.
     */
    public Resource<List<Newspaper>> services;
    public final ResourceProvider resourcesManager;

    public ServiceListRepository(ResourceProvider resourceProvider) {
        Intrinsics.checkNotNullParameter(resourceProvider, "resourcesManager");
        this.resourcesManager = resourceProvider;
        this.contentLoader = new ContentLoader();
        this.disposables = new CompositeDisposable();
        this.cachedServiceNames = new Resource.Idle<>();
        this.services = new Resource.Idle<>();
    }

    public final Single<List<String>> loadServiceNames(Service service) {
        Resource<List<String>> resource = this.cachedServiceNames;
        // Only Success is reused; Idle, Error or any other state leads to a fresh load, so a
        // failed or unfinished load is retried on the next call.
        if (resource instanceof Resource.Success) {
            return Single.just(resource.getData());
        }
        // The catalog is queried with the all-filter, and narrowing to the service happens later
        // through ServiceCallback.
        Single newspapers = PressReaderApp.getInstance().getCatalog().observeNewspapers(CatalogFilters.createAllFilter());
        Observable serviceNewspapers = newspapers.flatMapObservable(ResponseMapper.listMapper).flatMap(new ServiceCallback(service, 2));
        ObservableFilter filtered = new ObservableFilter<>(serviceNewspapers, StreamFunctions.NEWSPAPER_FILTER);
        ObservableMap names = new ObservableMap<>(filtered, ResponseMapper2.TO_STRING_VALUE);
        // The distinct names are collected into a list, and the work runs off the caller's thread
        // with results delivered on the main thread.
        Single u = names.toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        EventDispatcher eventDispatcher = new EventDispatcher(this, 29);
        SingleDoOnSubscribe rxSingle = new SingleDoOnSubscribe<>(u, eventDispatcher);
        SingleDoOnSuccess rxSingle2 = new SingleDoOnSuccess<>(rxSingle, new ActivityCallback(this, 20));
        // The hooks wrap in the order subscribe, success, error. The returned Single is cold, so
        // nothing loads until the caller subscribes.
        return new SingleDoOnError<>(rxSingle2, new androidx.fragment.app.u_2(this, 17));
    }
}
