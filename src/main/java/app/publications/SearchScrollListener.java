/*
 * Scroll listener that calls dismissIfFocused on the host's search view when the list moves
 * vertically while in PublicationsSearch mode.
 */
package app.publications;

import androidx.recyclerview.widget.RecyclerView;

import app.library3.PublicationsViewModel;
import app.state.PublicationsMode;

import com.evsanor.pressreader.android.view.SearchView;

import jp.i_2;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {

   public final OemOnboardingFragment host;


   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      i_2.f(recyclerView, "recyclerView");
      // RecyclerView also calls onScrolled with dx and dy of 0 after a layout pass, and purely
      // horizontal moves leave dy at 0. Neither case dismisses the search view.
      if(dy != 0) {
         PublicationsViewModel viewModel = this.host.viewModel;
         if(viewModel == null) {
            i_2.n("viewModel");
            throw null;
         }

         if(viewModel.publicationsMode.getValue() == PublicationsMode.PublicationsSearch) {
            SearchView searchView = this.host.searchView;
            if(searchView != null) {
               searchView.dismissIfFocused();
            }
         }
      }

   }

   public SearchScrollListener(OemOnboardingFragment host) {
      super();
      this.host = host;
   }
}
