package reading.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.h0_2;
import androidx.recyclerview.widget.g_2;

import app.connection.Resource;
import app.connection.ResourceProvider;
import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import app.discussion.CollectionList;

import callbacks.ResultConsumer;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import do_.ConsumerSingleObserver;

import jp.d0;

import listeners.ErrorConsumer;

import so.Schedulers;

import vn.Single;

import wo.SynchronizedLazyImpl;

import xn.AndroidSchedulers;

import yn.CompositeDisposable;

/**
 * Holds three observable states that each start as Idle, so observers see a defined value before
 * any load runs.
 */
public final class CollectionViewModel extends ViewModel {
    public final ResourceProvider resourcesManager;
    public Collection collection;
    public String itemId;

    public final SynchronizedLazyImpl lazyService;

    public final h0_2<Resource<Newspaper>> readingState;
    public final h0_2<Resource<String>> titleState;
    public final h0_2<Resource<CollectionList>> itemState;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public CollectionViewModel(final ResourceProvider manager)
    {
        this.resourcesManager = manager;
        // The catalog is fetched lazily on first access, not when the view model is built.
        this.lazyService = (SynchronizedLazyImpl) wo.e.a(() -> PressReaderApp.getInstance().getCatalog());

        readingState = new h0_2<>();
        titleState = new h0_2<>();
        itemState = new h0_2<>();

        readingState.l(new Resource.Idle<>());
        titleState.l(new Resource.Idle<>());
        itemState.l(new Resource.Idle<>());
    }

    public boolean isFeatureEnabled()
    {
        return PressReaderApp.getInstance().getAppConfiguration().featureSettings.enabled;
    }

    public void fetchPublication()
    {
        final Service service = g_2.a();
        // Runs at most once per title state: any non-Idle value, including a finished load, blocks
        // another fetch.
        if (service == null || !(titleState.d() instanceof Resource.Idle)) {
            return;
        }

        // Marked Loading before the request starts, so a second call made while it runs returns
        // early.
        titleState.l(new Resource.Loading<>(null, 3));

        // A null itemId is sent as an empty string; work runs on a background scheduler and
        // results arrive on the main thread.
        Single single = d0.w(service, itemId == null ? "" : itemId)
                .F(Schedulers.c)
                .u(AndroidSchedulers.mainThread());
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new ResultConsumer(this, service, 2),
                new ErrorConsumer(this, 20));
        single.d(observer);
        // Tracked so onCleared can dispose a request still in flight and drop its callbacks.
        disposables.a(observer);
    }

    @Override
    public final void onCleared() {
        disposables.d();
    }
}
