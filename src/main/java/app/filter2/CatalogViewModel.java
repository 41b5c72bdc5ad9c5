package app.filter2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.bus.EventBus;
import app.catalog.CatalogCache;
import catalog.loader.CallbackDispatcher;
import app.event.CatalogItems;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.issue2.TaskCallback;
import app.payment.ActionConsumer;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

/**
 * Holds the hub screen state and listens to service events on the main thread from the moment it
 * is built.
 */
public final class CatalogViewModel extends ViewModel {
    public final MutableLiveData<HubState> screenState = new MutableLiveData<>();
    public final yn.a_2 disposables = new yn.a_2();
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    public CatalogViewModel() {
        this.isLoading.l(Boolean.FALSE);
        this.disposables.a(EventBus.defaultBus.ofType(ServicePair.class).k(xn.a_2.a()).l(new TaskCallback(this, 4)));
        this.disposables.a(EventBus.defaultBus.ofType(ServiceFlag.class).k(xn.a_2.a()).l(new ActionConsumer(this, 5)));
    }

    /**
     * A service without a cached catalog is ignored. A catalog with no newspapers waits for the
     * first CatalogItems event, defaulting to an empty list; otherwise the empty state is shown.
     */
    public final void loadService(Service service) {
        CatalogUpdater catalog = CatalogCache.getCatalog(service, false);
        if (catalog != null) {
            if (catalog.hasNoNewspapers()) {
                this.isLoading.m(Boolean.TRUE);
                yn.a_2 disposableBag = this.disposables;
                vn.i_2 events = EventBus.defaultBus.ofType(CatalogItems.class);
                CatalogItems defaultItems = new CatalogItems(catalog, xo.s_2.a);
                vn.u_2 single = new fo.h_2<>(events, defaultItems).u(xn.a_2.a());
                CallbackDispatcher dispatcher = new CallbackDispatcher(catalog, this, 7);
                do_.d_2 observer = new do_.d_2<>(dispatcher);
                single.d(observer);
                disposableBag.a(observer);
            } else {
                showEmptyState();
            }
        }
    }

    @Override
    public final void onCleared() {
        this.disposables.d();
    }

    public final void showEmptyState() {
        this.screenState.m(new HubState.Empty());
    }
}
