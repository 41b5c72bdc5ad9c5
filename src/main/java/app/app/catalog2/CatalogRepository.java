package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.CatalogTask;
import app.auth.ServiceSelectionConsumer;
import app.catalog.ActionCallback;
import app.catalog.Newspaper;
import common.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads the newspaper catalog and keeps its state as a Resource.
 */
public final class CatalogRepository {

   public boolean refreshRequested;
   public final yn.a_2 disposables = new yn.a_2();
   public final wo.k_2 catalog = (wo.k_2) wo.e.a(ServiceProvider.INSTANCE);
   public Resource<List<Newspaper>> catalogState = new Resource.Idle<>();

   /**
    * Returns the current state; a fetch starts only from Idle with a current service present.
    */
   public final Resource<List<Newspaper>> loadCatalog(Function1<? super Resource<List<Newspaper>>, Unit> callback) {
      Resource<List<Newspaper>> state = this.catalogState;
      if (state instanceof Resource.Loading) {
         // A call during loading only sets refreshRequested instead of starting a second fetch.
         this.refreshRequested = true;
      } else {
         Objects.requireNonNull(state);
         if (state instanceof Resource.Idle) {
            Service service = androidx.recyclerview.widget.g_2.a();
            if (service != null) {
               Resource<List<Newspaper>> previousState = this.catalogState;
               // The state is set to Loading before the request starts, so repeat calls take the
               // branch above.
               this.catalogState = Resource.toLoading(previousState, null, false, 3, null);
               ArrayList emptyCatalogResponse = new ArrayList<>();
               yn.a_2 disposables = this.disposables;
               CatalogTask catalogTask = new CatalogTask(service, 2);
               jo.n_2 singleCatalog = new jo.n_2<>(catalogTask);
               CatalogFetchMapper fetchMapper = new CatalogFetchMapper(emptyCatalogResponse, service, this);
               vn.u_2 single = new jo.l_2<>(singleCatalog, fetchMapper).F(so.a_2.b).u(xn.a_2.a());
               ServiceSelectionConsumer serviceSelectionConsumer = new ServiceSelectionConsumer(emptyCatalogResponse, this, previousState, callback, 1);
               ActionCallback actionCallback = new ActionCallback(this, callback, 14);
               do_.g_2 observer = new do_.g_2<>(serviceSelectionConsumer, actionCallback);
               single.d(observer);
               // The observer goes into disposables so clearing them cancels the request.
               disposables.a(observer);
            }
         }
      }

      return this.catalogState;
   }
}
