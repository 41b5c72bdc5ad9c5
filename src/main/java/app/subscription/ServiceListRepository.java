package app.subscription;

import app.api.ResponseMapper;
import app.api.ResponseMapper2;
import app.catalog.CatalogFilters;
import app.catalog.Newspaper;
import app.catalog.ServiceCallback;
import app.catalog2.ContentLoader;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.di3.AppHost;
import app.dispatch.EventDispatcher;
import app.presenter.ActivityCallback;
import app.stream.StreamFunctions;

import com.evsanor.pressreader.android.core.Service;

import io.h0_2;
import io.k_2;
import io.w_2;

import java.util.List;

import jo.j_2;

import kotlin.jvm.internal.Intrinsics;

import vn.o_2;
import vn.u_2;

/**
 * Holds the service list and the cached service names as Resource values. Both start as Idle.
 */
public final class ServiceListRepository {
    public Resource<List<String>> cachedServiceNames;
    public final ContentLoader contentLoader;
    public final yn.a_2 disposables;
    public Resource<List<Newspaper>> services;
    public final ResourceProvider resourcesManager;

    public ServiceListRepository(ResourceProvider resourceProvider) {
        Intrinsics.checkNotNullParameter(resourceProvider, "resourcesManager");
        this.resourcesManager = resourceProvider;
        this.contentLoader = new ContentLoader();
        this.disposables = new yn.a_2();
        this.cachedServiceNames = new Resource.Idle<>();
        this.services = new Resource.Idle<>();
    }

    /**
     * Returns the cached names without a network call only once they have loaded successfully.
     * Idle or Error state triggers a fresh catalog load.
     */
    public final u_2<List<String>> loadServiceNames(Service service) {
        Resource<List<String>> resource = this.cachedServiceNames;
        if (resource instanceof Resource.Success) {
            return u_2.s(resource.getData());
        }
        u_2 newspapers = AppHost.getInstance().getCatalog().getNewspapers(CatalogFilters.createAllFilter());
        // Keeps only newspapers accepted for the given service, then applies the newspaper filter
        // and maps each entry to its cid.
        o_2 serviceNewspapers = new ho.b_2<>(newspapers, ResponseMapper.LIST_ITEMS).i(new ServiceCallback(service, 2));
        k_2 filtered = new k_2<>(serviceNewspapers, StreamFunctions.NEWSPAPER_FILTER);
        w_2 names = new w_2<>(filtered, ResponseMapper2.NEWSPAPER_CID);
        bo.b_2.a(16, "capacityHint");
        // The distinct names are collected into a list, and the work runs off the caller's thread
        // with results delivered through the scheduler from xn.a_2.
        u_2 u = new h0_2<>(names).F(so.a_2.c).u(xn.a_2.a());
        EventDispatcher eventDispatcher = new EventDispatcher(this, 29);
        jo.i_2 rxSingle = new jo.i_2<>(u, eventDispatcher);
        j_2 rxSingle2 = new j_2<>(rxSingle, new ActivityCallback(this, 20));
        return new jo.h_2<>(rxSingle2, new androidx.fragment.app.u_2(this, 17));
    }
}
