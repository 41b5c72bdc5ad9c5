/*
 * Drives article and publication search. Filter and text changes are pushed into two
 * PublishProcessors, debounced, and handed on the main thread to ArticlesSearchConsumer and
 * ActionConsumer. searchArticles builds either a v2/search REST request or a ResultKt call
 * depending on isNew. appendFullRows merges a page of results into a list so that it fills whole
 * rows. Results are kept in Resource fields and LiveData, which SearchResultConsumer updates.
 */
package app.catalog2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.SearchApi;
import app.api.SortOrder;
import articles.ResultKt;
import app.catalog.CatalogFilters;
import app.catalog.SearchItem;
import app.connection.Resource;
import app.feed2.FeedItem;
import app.flow.ReactiveHandler;
import app.flow.ReaderModule;
import app.observers.DispatchingObserver;
import search2.SearchArticleParams;
import app.payment.ActionConsumer;
import search2.HistoryItem;
import search2.SearchArticleParams;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

public final class SearchViewModel {
   public ArrayList loadedItems;
   public int currentPage;
   public SearchArticleParams filter;
   public ArrayList queryTokens;
   public final boolean isNew;
   /**
    * Set to 300, the same window the constructor passes to both debounce calls.
    */
   public final long debounceMillis;
   public final CompositeDisposable disposables;
   public final CompositeDisposable searchDisposables;
   public final CompositeDisposable loadSubscriptions;
   public final PublicationsSearchViewModel publicationsSearch;
   public final NewspaperSearchViewModel publicationsSource;
   public final int publicationsLimit;
   /**
    * Each filter pushed here is debounced in the constructor, so only the last one within 300 ms
    * reaches ArticlesSearchConsumer; textSubject works the same way for ActionConsumer.
    */
   public final PublishProcessor<SearchArticleParams> filterSubject;
   public final PublishProcessor<String> textSubject;
   public Resource<List<SearchItem>> publicationResults;
   public Resource<List<HistoryItem>> articleResults;
   public final int startPage;
   public MutableLiveData<Resource<List<SearchApi.Suggestion>>> catalogLiveData;
   public final MutableLiveData<Resource<ArticlesSearchResult>> articlesLiveData;
   public MediatorLiveData<Resource<PublicationsSearchResult>> publicationsLiveData;
   /**
    * Receives the new items that appendFullRows holds back because they would start an incomplete
    * row.
    */
   public final ArrayList overflowItems;
   public final int columns;
   public SortOrder sorting;
   public String searchText;
   public MutableLiveData publicationsSearchLiveData;
   public LambdaSubscriber debounceSubscription;
   public LambdaSubscriber textSubscription;

   /**
    * Defaults isNew to false, so searchArticles goes through ResultKt rather than building the
    * REST request.
    */
   public SearchViewModel() {
      this(false);
   }

   // Adds only as many new items as complete the last full row of columns; the rest go to overflowItems.
   public final void appendFullRows(List<FeedItem> list, List<? extends FeedItem> newItems) {
      // Cleared first, so after the call it holds only this batch's leftovers.
      overflowItems.clear();
      if (!newItems.isEmpty()) {
         int size = list.size();
         int total = newItems.size() + size;
         int columns = this.columns;
         // This is the largest multiple of columns not above the combined size; for 4 items plus 5
         // new ones with 6 columns, total is 9 and fullRows is 6.
         int fullRows = total / columns * columns;
         // All new items are added when the combined size is already whole rows (4 plus 8 gives
         // 12). The same happens when the new items cannot complete a row beyond the current size
         // (6 plus 3 gives fullRows 6, not above 6).
         if (fullRows > size && fullRows != newItems.size() + size) {
            int index = 0;
            for (Object o : newItems) {
               int next = index + 1;
               // Guards against the int index wrapping negative; throwIndexOverflow raises an
               // exception there.
               if (index < 0) {
                  kotlin.collections.CollectionsKt.throwIndexOverflow();
                  throw null;
               }
               FeedItem item = (FeedItem) o;
               // In the 4 plus 5 example, indices 0 and 1 land at positions 4 and 5 and join the
               // list, while indices 2 to 4 go to overflowItems.
               if (index + size < fullRows) {
                  list.add(item);
               } else {
                  overflowItems.add(item);
               }
               index = next;
            }
         } else {
            list.addAll(newItems);
         }
      }
   }

   /**
    * Returns one page of article results; continuationToken and limit pass straight through as
    * query values. On either path the request is retried up to three more times before the error
    * is passed on.
    */
   public final Single<List<FeedItem>> searchArticles(query.SearchParams params, int limit, int continuationToken, SortOrder sorting) {
      Single single;
      if (isNew) {
         jp.i_2.f(params, "params");
         jp.i_2.f(sorting, "sorting");
         // New path: builds a GET against v2/search with fixed document, field and 200-character
         // short-text settings, then adds each optional filter only when its data parameter is
         // non-empty.
         RestRequest restRequest = new RestRequest(androidx.recyclerview.widget.g_2.a(), "v2/search");
         restRequest.addQueryParameter("Query", params.getText());
         restRequest.addQueryParameter("DocumentsType", "1");
         restRequest.addQueryParameter("ArticleSearchFields", "All");
         restRequest.addQueryParameter("AdditionalFields", "All");
         restRequest.addQueryParameter("ShortTextLength", String.valueOf(200));
         String authorString = params.getDataParameter("author");
         jp.i_2.e(authorString, "params.getDataParameter(\"author\")");
         if (authorString.length() > 0) {
            restRequest.addQueryParameter("Author", params.getDataParameter("author"));
         }
         String languageString = params.getDataParameter("languages");
         jp.i_2.e(languageString, "languages");
         // A languages value of the literal text "null" is skipped, as well as an empty one.
         if (languageString.length() > 0 && !jp.i_2.a(languageString, "null")) {
            restRequest.addQueryParameter("Languages", languageString);
         }
         String countriesString = params.getDataParameter("countries");
         jp.i_2.e(countriesString, "params.getDataParameter(\"countries\")");
         if (countriesString.length() > 0) {
            restRequest.addQueryParameter("Countries", params.getDataParameter("countries"));
         }
         String startString = params.getDataParameter("start");
         jp.i_2.e(startString, "params.getDataParameter(\"start\")");
         // With both start and stop empty the Period parameter is sent, taken from date with
         // AllTime as fallback. If either is set, both StartDate and EndDate are sent, even when
         // one of them is empty.
         if (startString.length() == 0) {
            String stopString = params.getDataParameter("stop");
            jp.i_2.e(stopString, "params.getDataParameter(\"stop\")");
            if (stopString.length() == 0) {
               restRequest.addQueryParameter("Period", params.getDataParameterOrDefault("date", "AllTime"));
            }
            else {
               restRequest.addQueryParameter("StartDate", params.getDataParameter("start"));
               restRequest.addQueryParameter("EndDate", params.getDataParameter("stop"));
            }
         }
         else {
            restRequest.addQueryParameter("StartDate", params.getDataParameter("start"));
            restRequest.addQueryParameter("EndDate", params.getDataParameter("stop"));
         }
         String hideSimilarString = params.getDataParameter("hideSimilar");
         jp.i_2.e(hideSimilarString, "params.getDataParameter(\"hideSimilar\")");
         if (hideSimilarString.length() > 0) {
            restRequest.addQueryParameter("HideSame", params.getDataParameter("hideSimilar"));
         }
         // Any sorting other than Relevance is sent as Date.
         restRequest.addQueryParameter("SortOrder", sorting == SortOrder.Relevance ? "Relevance" : "Date");
         restRequest.addQueryParameter("ContinuationToken", String.valueOf(continuationToken));
         restRequest.addQueryParameter("Limit", String.valueOf(limit));
         Single response = restRequest.get().retry(3);
         com.appboy.ui.inappmessage.a_2 mapper = new com.appboy.ui.inappmessage.a_2(this, 8);
         single = new SingleMap<>(response, mapper);
      }
      else {
         // Old path: the same inputs go to ResultKt.searchArticles with the same three retries.
         Single response = ResultKt.searchArticles(params, limit, continuationToken, sorting).retry(3);
         ReactiveHandler mapper = new ReactiveHandler(this, 6);
         single = new SingleMap<>(response, mapper);
      }
      // Work runs on Schedulers.io() and results arrive on the main thread.
      return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }


   /**
    * Sets fixed sizes (6 columns, publication limit 18, start page 1) and starts with Idle results
    * and Relevance sorting. It then subscribes to both debounced processors at once and keeps the
    * subscriptions in debounceSubscription and textSubscription.
    */
   public SearchViewModel(boolean isNew) {
      this.isNew = isNew;
      this.debounceMillis = 300L;
      this.disposables = new CompositeDisposable();
      this.searchDisposables = new CompositeDisposable();
      this.loadSubscriptions = new CompositeDisposable();
      this.publicationsSearch = new PublicationsSearchViewModel();
      this.publicationsSource = new NewspaperSearchViewModel(false, false, 31);
      this.publicationsLimit = 18;
      this.filterSubject = PublishProcessor.create();
      this.textSubject = PublishProcessor.create();
      this.publicationResults = new Resource.Idle<>();
      this.articleResults = new Resource.Idle<>();
      this.startPage = 1;
      this.catalogLiveData = new MutableLiveData<>();
      this.articlesLiveData = new MutableLiveData<>();
      this.publicationsLiveData = new MediatorLiveData<>();
      this.overflowItems = new ArrayList<>();
      this.columns = 6;
      this.sorting = SortOrder.Relevance;
      this.searchText = "";
      this.publicationsSearch.currentFilter = CatalogFilters.createAllFilter();
      ReaderModule.attachEmptyObserver(this.articlesLiveData);
      this.publicationsSearchLiveData = this.publicationsSearch.resultsLiveData;
      // Each change in publicationsSource results is forwarded through DispatchingObserver while
      // publicationsLiveData has an active observer.
      this.publicationsLiveData.addSource(this.publicationsSource.resultsLiveData, new DispatchingObserver(this, 9));
      // onBackpressureLatest keeps only the newest filter if downstream falls behind, and debounce
      // then waits for 300 ms of silence. Filters pushed at 0 and 200 ms produce one emission, of
      // the second filter, at about 500 ms.
      Flowable filterFlow = this.filterSubject.onBackpressureLatest();
      TimeUnit unit = TimeUnit.MILLISECONDS;
      Flowable debouncedFilter = filterFlow.debounce(300L, unit);
      Scheduler scheduler = Schedulers.computation();
      // Debouncing runs on the computation scheduler and the consumer is invoked on the main thread.
      this.debounceSubscription = (LambdaSubscriber) debouncedFilter.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new ArticlesSearchConsumer(this, 0));
      // Text follows the same chain as filters, ending in ActionConsumer mode 4.
      this.textSubscription = (LambdaSubscriber) this.textSubject.onBackpressureLatest().debounce(300L, unit).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionConsumer(this, 4));
   }
}
