package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.api.CatalogTask;
import app.auth.ResultConsumer;
import app.billing.CallbackDispatcher;
import app.books.ResponseHandler;
import app.catalog.Category;
import app.connection.Resource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The publications hub's category list, kept as a Resource for the current service, and the image
 * base URL the categories' pictures are loaded from.
 */
public final class CategoryState {

   public final CompositeDisposable disposables = new CompositeDisposable();
   public Resource<List<Category>> categories = new Resource.Idle<>();
   public boolean loaded;
   public boolean refreshRequested;
   public String serviceKey;
   public String value;
   public String title;

   public final Service getService() {
      return androidx.recyclerview.widget.g_2.a();
   }

   /**
    * Loads the cached categories with the image base URL, as CatalogRepository.loadCatalog loads the
    * catalog: only from Idle; a call while loading asks for one more load afterwards.
    */
   public final Resource<List<Category>> load(Function1<? super Resource<List<Category>>, Unit> completion) {
      Resource<List<Category>> state = this.categories;
      if (state instanceof Resource.Loading) {
         this.refreshRequested = true;
      } else if (state instanceof Resource.Idle) {
         Service service = getService();
         if (service != null) {
            Resource<List<Category>> previousState = this.categories;
            this.categories = Resource.loading$default(previousState, null, false, 3, null);
            ArrayList emptyCatalogResponse = new ArrayList<>();
            Single single = new SingleFlatMap<>(new SingleFromCallable<>(new CatalogTask(service, 2)), new CallbackDispatcher(emptyCatalogResponse, this))
                    .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResultConsumer(emptyCatalogResponse, this, previousState, completion, 2), new ResponseHandler(this, completion, 7));
            single.subscribe(observer);
            this.disposables.add(observer);
         }
      }
      return this.categories;
   }
}
