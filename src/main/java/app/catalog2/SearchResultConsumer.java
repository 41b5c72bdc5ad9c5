/*
 * Handles results for SearchViewModel, chosen by mode. Mode 0 takes a Throwable and turns
 * articleResults into an error state carrying its message. Any other mode takes a list and
 * publishes it as a Success on catalogLiveData.
 */
package app.catalog2;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.connection.Resource;
import search2.HistoryItem;
import io.reactivex.functions.Consumer;

public final class SearchResultConsumer implements Consumer {

   public final int mode;
   public final SearchViewModel viewModel;

   public SearchResultConsumer(SearchViewModel viewModel, int mode) {
      this.mode = mode;
      this.viewModel = viewModel;
   }

   @Override
   public final void accept(Object obj) {
      switch (this.mode) {
         case 0:
            {
               SearchViewModel viewModel = this.viewModel;
               Throwable error = (Throwable) obj;
               jp.i_2.f(viewModel, "this$0");
               jp.i_2.f(error, "error");
               Resource<List<HistoryItem>> articleResults = viewModel.articleResults;
               String message = error.getMessage();
               // A Throwable without a message is stored with an empty string instead of null.
               viewModel.articleResults = Resource.error$default(articleResults, message == null ? "" : message, false, null, false, 12, null);
               return;
            }
         default:
            {
               SearchViewModel viewModel = this.viewModel;
               List list = (List) obj;
               jp.i_2.f(viewModel, "this$0");
               MutableLiveData catalogLiveData = viewModel.catalogLiveData;
               jp.i_2.e(list, "response");
               // LiveData.setValue must run on the main thread, so the chain feeding this consumer
               // has to observe on it.
               catalogLiveData.setValue(new Resource.Success<>(list, false));
               return;
            }
      }
   }
}
