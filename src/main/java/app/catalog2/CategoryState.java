package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.catalog.CatalogFilters;
import app.catalog.Category;
import app.connection.Resource;
import app.di3.PressReaderApp;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The publications hub's category list, kept as a Resource for the current service.
 */
public final class CategoryState {

   public final CompositeDisposable disposables = new CompositeDisposable();
   public Resource<List<Category>> categories = new Resource.Idle<>();
   public boolean loaded;
   public String serviceKey;

   public final Service getService() {
      return androidx.recyclerview.widget.g_2.a();
   }

   /**
    * Starts reading the categories from the catalog when nothing is loaded or loading yet (the
    * state is Loading at once) and tells the callback the result; other calls leave the state.
    */
   public final void load(Function1<? super Resource<List<Category>>, Unit> callback) {
      if (loaded || !(categories instanceof Resource.Idle) || getService() == null) {
         return;
      }
      Resource<List<Category>> previous = categories;
      categories = Resource.loading$default(previous, null, false, 3, null);
      disposables.add(Single.fromCallable(() -> PressReaderApp.getInstance().getCatalog().getCategories(CatalogFilters.createAllFilter()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
               loaded = true;
               categories = new Resource.Success<>(result, false);
               callback.invoke(categories);
            }, error -> {
               categories = Resource.error$default(previous, "", false, null, false, 12, null);
               callback.invoke(categories);
            }));
   }
}
