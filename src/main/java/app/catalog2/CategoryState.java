package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.catalog.Category;
import app.connection.Resource;
import io.reactivex.disposables.CompositeDisposable;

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
}
