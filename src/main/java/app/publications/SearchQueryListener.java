/*
 * Reads the host fragment's viewModel at every text change, so it must only receive events after
 * that field is set. With a null view model it calls i_2.n and then throw null, rather than
 * dropping the query.
 */
package app.publications;

import app.library3.PublicationsViewModel;

import com.evsanor.pressreader.android.view.SearchView;

import jp.i_2;

/**
 * Forwards each search text change to the search view model; other search events are ignored.
 */
public final class SearchQueryListener implements SearchView.Listener {

   public final OemOnboardingFragment host;


   @Override
   public void onBackClicked() {}

   @Override
   public void onCloseClicked() {}

   @Override
   public void onSearchPressed() {}

   @Override
   public void onTextChanged(String query) {
      PublicationsViewModel viewModel = this.host.viewModel;
      if(viewModel == null) {
         i_2.n("viewModel");
         throw null;
      } else {
         viewModel.searchViewModel.search(query);
      }
   }

   public SearchQueryListener(OemOnboardingFragment host) {
      this.host = host;
   }
}
