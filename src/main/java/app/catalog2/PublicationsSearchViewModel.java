/*
 * Publication search state with a page size of 18. search wraps the text and sort order in a
 * PublicationsSearchQuery and pushes it into a PublishSubject, which is debounced by 300 ms and
 * handed to SearchResultConsumer on the main thread. State goes to resultsLiveData, which starts
 * at Idle. reset swaps in a fresh filter, and cancelRequests disposes and clears both kept request
 * observers.
 */
package app.catalog2;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.concurrent.TimeUnit;

import accounts.RunnableDispatcher;
import app.catalog.CatalogFilters;
import app.catalog6.PublicationApi;
import app.catalog6.SearchConfig;
import app.connection.Resource;
import kotlin.Lazy;
import kotlin.LazyKt;
import io.reactivex.internal.disposables.DisposableHelper;
import app.flow.ReaderModule;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.observers.LambdaObserver;

public final class PublicationsSearchViewModel {
   /**
    * Null when no request of this kind is held; cancelRequests disposes both this field and the
    * next and sets them to null.
    */
   public ConsumerSingleObserver resultDisposable;
   public ConsumerSingleObserver pendingSearchDisposable;
   /**
    * The same 18 is passed to the SearchConfig of searchEngine.
    */
   public final int pageSize = 18;
   public final PublishSubject<PublicationsSearchQuery> queryRelay;
   public final Lazy servicesLazy;
   public final PublicationApi searchEngine;
   public NewspaperFilter currentFilter;
   public final MutableLiveData<Resource<PublicationsSearchResult>> resultsLiveData;
   public PublicationApi.SortOrder sortOrder;
   public String pendingBooksQuery;
   public LambdaObserver queryDisposable;
   /**
    * The search job of the screen that shows these results, cancelled when that screen is left;
    * nothing in this version starts one (the query subscription above is the app's, made once).
    */
   public LambdaObserver searchJob;

   public PublicationsSearchViewModel() {
      this.queryRelay = PublishSubject.create();
      this.servicesLazy = LazyKt.lazy(ServiceListSupplier.INSTANCE);
      this.searchEngine = new PublicationApi(new SearchConfig(18));
      this.currentFilter = CatalogFilters.createAllFilter();
      this.resultsLiveData = new MutableLiveData<>();
      this.sortOrder = PublicationApi.SortOrder.Relevance;
      this.resultsLiveData.setValue(new Resource.Idle<>());
      Observable queries = new ObservableHide<>(this.queryRelay);
      TimeUnit unit = TimeUnit.MILLISECONDS;
      // Only the last query of a burst typed within 300 ms reaches the consumer, on the main
      // thread.
      this.queryDisposable = (LambdaObserver) queries.debounce(300L, unit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new androidx.fragment.app.SearchResultConsumer(this, 24));
      // The covers' image address (kind 9), which nothing else fetches for the search results.
      Completable.fromAction(new RunnableDispatcher(this, 9)).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
   }

   public final void cancelRequests() {
      ConsumerSingleObserver pending = this.pendingSearchDisposable;
      if (pending != null) {
         // Each field is set to null after disposal, so a second call does nothing.
         DisposableHelper.dispose(pending);
         this.pendingSearchDisposable = null;
      }

      ConsumerSingleObserver result = this.resultDisposable;
      if (result != null) {
         DisposableHelper.dispose(result);
         this.resultDisposable = null;
      }
   }

   public final boolean reset() {
      this.currentFilter = CatalogFilters.createAllFilter();
      // Returns true only when a non-Idle value was passed to attachEmptyObserver.
      if (!(this.resultsLiveData.getValue() instanceof Resource.Idle)) {
         ReaderModule.attachEmptyObserver(this.resultsLiveData);
         return true;
      }

      return false;
   }

   public final void search(String query, PublicationApi.SortOrder sorting) {
      // The sort order travels with the text, so changing the sort order alone also goes through
      // the debounce.
      this.queryRelay.onNext(new PublicationsSearchQuery(query, sorting));
   }
}
