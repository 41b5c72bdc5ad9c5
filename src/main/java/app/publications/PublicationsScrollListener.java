/*
 * Scroll listener used while the view model is in Publications mode. It reports to the host
 * fragment how far the list has scrolled from its top, measured against the toolbar height.
 */
package app.publications;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.display.AppUtils;
import app.library3.PublicationsViewModel;
import app.state.PublicationsMode;

import jp.i_2;

public final class PublicationsScrollListener extends RecyclerView.OnScrollListener {

   public final OemOnboardingFragment host;
   public final Toolbar toolbar;


   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      i_2.f(recyclerView, "recyclerView");
      PublicationsViewModel viewModel = this.host.viewModel;
      if(viewModel == null) {
         i_2.n("viewModel");
         throw null;
      } else {
         // Other modes, such as PublicationsSearch, leave the toolbar untouched.
         if(viewModel.publicationsMode.getValue() == PublicationsMode.Publications) {
            // The toolbar height is read on each scroll, so a resized toolbar is taken into
            // account.
            this.host.updateToolbarScroll(AppUtils.getTopScrollFraction(recyclerView, this.toolbar.getHeight()));
         }

      }
   }

   public PublicationsScrollListener(OemOnboardingFragment host, Toolbar toolbar) {
      super();
      this.host = host;
      this.toolbar = toolbar;
   }
}
