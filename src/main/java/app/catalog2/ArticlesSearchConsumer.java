/*
 * Handles two kinds of values for a search view model, chosen by the handlerType fixed at
 * construction. With type 0 the value is a SearchArticleParams request that cancels earlier
 * article loads and restarts the search at page 0. With any other type the value is a Throwable,
 * whose message is published as an Error on the catalog live data.
 */
package app.catalog2;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import app.auth.MultiplexedCallback;
import app.connection.Resource;
import search2.SearchArticleParams;
import articlesearch.ArticleResultConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import app.flow.ReaderModule;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Single;

public final class ArticlesSearchConsumer implements Consumer {
   /**
    * Selects the branch in accept: 0 means a search request, and every other value means an error.
    */
   public final int handlerType;
   public final SearchViewModel viewModel;

   public ArticlesSearchConsumer(SearchViewModel viewModel, int handlerType) {
      this.handlerType = handlerType;
      this.viewModel = viewModel;
   }

   @Override
   public final void accept(Object value) {
      int type = this.handlerType;
      Resource.Loading loading = null;
      switch (type) {
         case 0: {
            SearchViewModel viewModel = this.viewModel;
            SearchArticleParams request = (SearchArticleParams) value;
            // A null request, or a null or empty query text, starts no search: pending loads are
            // cancelled and the articles live data is passed to ReaderModule.attachEmptyObserver
            // instead.
            if (request != null) {
               String query = request.params.getText();
               if (query != null && query.length() != 0) {
                  viewModel.loadSubscriptions.clear();
                  viewModel.currentPage = 0;
                  Resource<ArticlesSearchResult> current = viewModel.articlesLiveData.getValue();
                  // The loading state is built only from an existing value; with no current value,
                  // loading stays null, nothing is posted, and null goes to both callbacks.
                  if (current != null) {
                     loading = Resource.loading$default(current, null, true, 1, null);
                  }

                  if (loading != null) {
                     viewModel.articlesLiveData.setValue(loading);
                  }

                  CompositeDisposable subscriptions = viewModel.loadSubscriptions;
                  // Requests page 0 with the request's page size and the view model's current
                  // sorting, in line with currentPage being reset above.
                  Single single = viewModel.searchArticles(request.params, request.pageSize, 0, viewModel.sorting);
                  ArticleResultConsumer onSuccess = new ArticleResultConsumer(viewModel, loading, request, 3);
                  MultiplexedCallback onError = new MultiplexedCallback(viewModel, loading, 10);
                  ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                  single.subscribe(observer);
                  // Keeping the observer in loadSubscriptions lets the next request, or an empty
                  // query, dispose it through clear().
                  subscriptions.add(observer);
                  return;
               }
            }

            viewModel.loadSubscriptions.clear();
            ReaderModule.attachEmptyObserver(viewModel.articlesLiveData);
            return;
         }
         default: {
            SearchViewModel viewModel = this.viewModel;
            Throwable error = (Throwable) value;
            String message;
            // A null message becomes an empty string, so the Error always carries text.
            viewModel.catalogLiveData.setValue(new Resource.Error<>((message = error.getMessage()) == null ? "" : message, false, null, 12));
            return;
         }
      }
   }
}
