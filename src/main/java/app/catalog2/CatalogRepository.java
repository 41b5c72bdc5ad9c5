/*
 * Holds the catalog load state and starts a catalog load only from the Idle state. loadCatalog
 * moves Idle to Loading and runs CatalogTask on the computation scheduler. It passes that result
 * through CatalogFetchMapper and delivers the outcome on the main thread to
 * ServiceSelectionConsumer, or on error to ActionCallback; both are given the caller's callback.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.CatalogTask;
import app.auth.ServiceSelectionConsumer;
import app.catalog.ActionCallback;
import app.catalog.Newspaper;
import app.connection.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import kotlin.LazyKt;
import kotlin.Lazy;

public final class CatalogRepository {

   /**
    * Set when loadCatalog is called while a load is still running, instead of starting a second
    * one.
    */
   public boolean refreshRequested;
   public final CompositeDisposable disposables = new CompositeDisposable();
   public final Lazy catalog = LazyKt.lazy(ServiceProvider.INSTANCE);
   /**
    * Starts Idle; only Idle lets loadCatalog begin a request, and a Loading or any other state is
    * returned as it is.
    */
   public Resource<List<Newspaper>> catalogState = new Resource.Idle<>();

   public final Resource<List<Newspaper>> loadCatalog(Function1<? super Resource<List<Newspaper>>, Unit> callback) {
      Resource<List<Newspaper>> state = this.catalogState;
      if (state instanceof Resource.Loading) {
         this.refreshRequested = true;
      } else {
         Objects.requireNonNull(state);
         if (state instanceof Resource.Idle) {
            // With no service available nothing starts and the state stays Idle.
            Service service = androidx.recyclerview.widget.g_2.a();
            if (service != null) {
               Resource<List<Newspaper>> previousState = this.catalogState;
               // Marked Loading before subscribing, so a call that arrives before the result takes
               // the refreshRequested branch.
               this.catalogState = Resource.loading$default(previousState, null, false, 3, null);
               ArrayList emptyCatalogResponse = new ArrayList<>();
               CompositeDisposable disposables = this.disposables;
               CatalogTask catalogTask = new CatalogTask(service, 2);
               SingleFromCallable singleCatalog = new SingleFromCallable<>(catalogTask);
               CatalogFetchMapper fetchMapper = new CatalogFetchMapper(emptyCatalogResponse, service, this);
               Single single = new SingleFlatMap<>(singleCatalog, fetchMapper).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
               ServiceSelectionConsumer serviceSelectionConsumer = new ServiceSelectionConsumer(emptyCatalogResponse, this, previousState, callback, 1);
               ActionCallback actionCallback = new ActionCallback(this, callback, 14);
               ConsumerSingleObserver observer = new ConsumerSingleObserver<>(serviceSelectionConsumer, actionCallback);
               single.subscribe(observer);
               // Kept in disposables, so disposing the composite cancels a load still in flight.
               disposables.add(observer);
            }
         }
      }

      return this.catalogState;
   }
}
