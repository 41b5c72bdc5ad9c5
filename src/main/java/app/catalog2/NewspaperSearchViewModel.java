/*
 * Newspaper search state for a screen. search pushes each text into a PublishSubject, which is
 * debounced by 300 ms and handed to ActionDispatcher on the main thread. performSearch runs one
 * catalog query with the current filter plus the keyword and posts loading and results to
 * resultsLiveData, which starts at Idle. Only one result request is kept, because each
 * performSearch disposes the previous one before subscribing; release ends both the query stream
 * and that request.
 */
package app.catalog2;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.concurrent.TimeUnit;

import app.auth.MultiplexedCallback;
import app.books.ResponseHandler;
import app.catalog.ActionCallback;
import app.catalog.CatalogFilters;
import app.connection.Resource;
import app.di3.PressReaderApp;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.callbacks.ActionDispatcher;
import io.reactivex.disposables.Disposable;
import app.flow.ReaderModule;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.newspapers.query.NewspaperQueries;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.disposables.DisposableHelper;

public final class NewspaperSearchViewModel {
   /**
    * The request in flight from performSearch, or null when there is none.
    */
   public Disposable resultDisposable;
   public final boolean includeFavorites;
   public final boolean showSearchHistory;
   public final boolean instantSearch;
   public final boolean offlineMode;
   public final boolean exactMatch;
   /**
    * Raw query texts; they reach the dispatcher only through the debounced stream set up in the
    * constructor.
    */
   public final PublishSubject<String> queryRelay;
   public final Lazy servicesLazy;
   public final FeaturedContentViewModel historyStore;
   /**
    * performSearch replaces this with a new filter that carries the keyword, and reset replaces it
    * with a fresh filter.
    */
   public NewspaperFilter currentFilter;
   public final MutableLiveData<Resource<PublicationsSearchResult>> resultsLiveData;
   public LambdaObserver searchDisposable;

   public NewspaperSearchViewModel() {
      // 31 sets all five default bits, so the flags become false, true, true, true, false whatever
      // the arguments.
      this(false, false, 31);
   }

   // each bit of defaults selects the default value of one flag
   public NewspaperSearchViewModel(boolean includeFavorites, boolean exactMatch, int defaults) {
      // Example: defaults 0 keeps both arguments but sets history, instant and offline to false.
      boolean favorites = (defaults & 1) != 0 ? false : includeFavorites;
      boolean history = (defaults & 2) != 0;
      boolean instant = (defaults & 4) != 0;
      boolean offline = (defaults & 8) != 0;
      boolean exact = (defaults & 0x10) != 0 ? false : exactMatch;
      this.includeFavorites = favorites;
      this.showSearchHistory = history;
      this.instantSearch = instant;
      this.offlineMode = offline;
      this.exactMatch = exact;
      this.queryRelay = PublishSubject.create();
      this.servicesLazy = LazyKt.lazy(ServiceListFactory.INSTANCE);
      this.historyStore = new FeaturedContentViewModel();
      this.currentFilter = CatalogFilters.createAllFilter();
      this.resultsLiveData = new MutableLiveData<>();
      this.resultsLiveData.setValue(new Resource.Idle<>());
      Observable queries = new ObservableHide<>(this.queryRelay);
      TimeUnit unit = TimeUnit.MILLISECONDS;
      // Texts typed within 300 ms of the next one are dropped, so only the last text of a burst
      // reaches the dispatcher.
      this.searchDisposable = (LambdaObserver) queries.debounce(300L, unit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionDispatcher(this, 29));
   }

   public final void disposeResult() {
      Disposable result = this.resultDisposable;
      if (result != null) {
         if (result != null) {
            result.dispose();
         }

         this.resultDisposable = null;
      }
   }

   public final void release() {
      // Once the query subscription is disposed, search has no further effect, because nothing
      // observes queryRelay any more.
      LambdaObserver search = this.searchDisposable;
      if (search != null) {
         DisposableHelper.dispose(search);
      }

      Disposable result = this.resultDisposable;
      if (result != null) {
         result.dispose();
      }

      this.disposeResult();
   }

   public final boolean reset() {
      this.currentFilter = CatalogFilters.createAllFilter();
      // Returns true only when a non-Idle value was passed to attachEmptyObserver; an Idle value
      // needs no reset.
      if (!(this.resultsLiveData.getValue() instanceof Resource.Idle)) {
         ReaderModule.attachEmptyObserver(this.resultsLiveData);
         return true;
      }

      return false;
   }

   public final void performSearch(String keyword) {
      Service service;
      // The first service of the current filter is used; with none, the router's default is used,
      // and with no default at all no search starts.
      if (!this.currentFilter.services.isEmpty()) {
         service = this.currentFilter.services.get(0);
      } else {
         service = PressReaderApp.getInstance().getRouter().getDefaultService();
      }

      if (service == null) {
         return;
      }

      NewspaperFilter filter = this.currentFilter.clone();
      filter.filterKeyword = keyword;
      NewspaperFilter previous = this.currentFilter;
      // In Favorites mode the new filter keeps all services of the previous filter; in every other
      // mode it is narrowed to the one chosen service.
      if (previous.mode == NewspaperFilter.FilterMode.Favorites) {
         filter.setServices(previous.services);
      } else {
         filter.setService(service);
      }

      this.currentFilter = filter;
      // The previous request is disposed before loading is posted, so a late result from it cannot
      // overwrite this search.
      this.disposeResult();
      Resource<PublicationsSearchResult> current = this.resultsLiveData.getValue();
      Resource.Loading loading = null;
      // With no current value nothing is posted, and both callbacks receive a null loading state.
      if (current != null) {
         loading = Resource.loading$default(current, null, false, 3, null);
      }

      if (loading != null) {
         this.resultsLiveData.setValue(loading);
      }

      Single newspapers = this.getApi().observeNewspapers(filter);
      ResponseHandler handler = new ResponseHandler(this, filter, 4);
      // ResponseHandler maps the newspapers using this search's filter; results arrive on the main
      // thread, where MutableLiveData.setValue must be called.
      Single single = new SingleMap<>(newspapers, handler).observeOn(AndroidSchedulers.mainThread());
      MultiplexedCallback onSuccess = new MultiplexedCallback(this, loading, 8);
      ActionCallback onError = new ActionCallback(this, loading, 13);
      ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
      single.subscribe(observer);
      this.resultDisposable = observer;
   }

   public final NewspaperQueries getApi() {
      // The catalog from the application object, resolved on first use and cast to
      // NewspaperQueries.
      return (NewspaperQueries) this.servicesLazy.getValue();
   }

   public final void search(String query) {
      this.queryRelay.onNext(query);
   }
}
