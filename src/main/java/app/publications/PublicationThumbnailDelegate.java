/*
 * Bridges a publication selector to the host onboarding fragment. It loads thumbnails with Glide
 * through the host activity, and it answers and toggles selection by reading the host's view model
 * on every call. Each method that reaches the view model needs the host to have set it first. If
 * the view model is null, i_2.n is called and then throw null raises a NullPointerException.
 */
package app.publications;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import app.catalog.Newspaper;
import app.connection.IssueInfo;
import app.imageloader.IssueThumbnailParams;
import app.library3.BitmapCallbackTarget;
import app.library3.PublicationsViewModel;
import app.onboarding.ui2.PublicationSelector;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

import jp.i_2;

import kotlin.Unit;
import com.bumptech.glide.RequestBuilder;

public final class PublicationThumbnailDelegate implements PublicationSelector.SelectionListener {

   public final OemOnboardingFragment host;
   public final boolean showThumbnails;


   @Override
   public void render(IssueThumbnailParams params, Function1<? super Bitmap, Unit> onReady) {
      FragmentActivity activity = this.host.getActivity();
      // A detached fragment has no activity, so the request is dropped and onReady is never
      // called.
      if(activity != null) {
         if(this.host.viewModel == null) {
            i_2.n("viewModel");
            throw null;
         } else {
            RequestBuilder<Bitmap> request = params.loadWithActivity(activity);
            int width = params.getWidthParam();
            BitmapCallbackTarget target = new BitmapCallbackTarget(onReady, width);
            request.into(target);
         }
      }
   }

   @Override
   public boolean isPublicationSelected(IssueInfo publication) {
      i_2.f(publication, "publication");
      PublicationsViewModel viewModel = this.host.viewModel;
      if(viewModel == null) {
         i_2.n("viewModel");
         throw null;
      } else {
         // Every publication passed here must be a Newspaper, or the cast throws. Membership then
         // depends on Newspaper equality within selectedNewspapers.
         Newspaper newspaper = (Newspaper)publication;
         Objects.requireNonNull(viewModel);
         return viewModel.selectedNewspapers.contains(newspaper);
      }
   }

   @Override
   public void onPublicationClicked(IssueInfo publication) {
      PublicationsViewModel viewModel = this.host.viewModel;
      if(viewModel == null) {
         i_2.n("viewModel");
         throw null;
      } else {
         // The showThumbnails flag given at construction is passed along with each toggle.
         viewModel.toggleNewspaper(this.showThumbnails, (Newspaper)publication);
      }
   }

   public PublicationThumbnailDelegate(OemOnboardingFragment host, boolean showThumbnails) {
      this.host = host;
      this.showThumbnails = showThumbnails;
   }
}
