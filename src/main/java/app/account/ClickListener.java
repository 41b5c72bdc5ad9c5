/*
 * One button handler is shared by six owners, and kind selects both the branch and the type that
 * target is cast to, so a wrong pairing fails with ClassCastException. The branches finish
 * registration, dismiss the dialog, open wireless settings, clear a sign-in dialog reference,
 * refresh the library after a deferred action, or request a download.
 */
package app.account;

import android.content.DialogInterface;
import android.content.Intent;

import accounts.DeferredAction;

import androidx.fragment.app.Fragment;

import app.dialog.ServicePresenter;
import app.filter2.PublicationViewModel;
import app.publications.ui.PublicationDetailsFragment;
import app.ui.actions.GiftedIssueCampaignFragment;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;

import mylibrary.CatalogChangeConsumer;
import mylibrary.MyLibraryViewModel;

import io.reactivex.Single;

import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.single.SingleDelayWithCompletable;
import io.reactivex.schedulers.Schedulers;

public final class ClickListener implements android.content.DialogInterface.OnClickListener {
   // selects which owner this listener was created for
   public final int kind;
   public final Object target;

   public ClickListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
         case 0:
            ReadingQueue owner = (ReadingQueue) this.target;
            ReadingQueue.Companion companion = ReadingQueue.Companion;
            jp.i_2.f(owner, "this$0");
            owner.finishRegistration();
            return;
         case 1:
            // The presenter is only checked for null; the click itself just dismisses the dialog.
            Objects.requireNonNull((ServicePresenter) this.target);
            dialog.dismiss();
            return;
         case 2:
            Fragment fragment = (GiftedIssueCampaignFragment) this.target;
            int defaultFlag = GiftedIssueCampaignFragment.DEFAULT_FLAG;
            // Opens the system wireless settings screen through the fragment's activity.
            fragment.getActivity().startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            return;
         case 3:
            Main main = (Main) this.target;
            int zeroCode = Main.ZERO_CODE;
            jp.i_2.f(main, "this$0");
            dialog.dismiss();
            // Cleared after dismissing so Main no longer holds the closed dialog.
            main.signInDialog = null;
            return;
         case 4:
            MyLibraryViewModel model = (MyLibraryViewModel) this.target;
            int defaultIndex = ToolbarActionsView.DEFAULT_INDEX;
            jp.i_2.f(model, "$model");
            dialog.dismiss();
            // SingleDelayWithCompletable subscribes to the completable first, so the
            // DeferredAction runs before observeLibraryItems is subscribed. The work runs on the
            // io scheduler, and results reach CatalogChangeConsumer on the main thread. Adding the
            // disposable to model.subscriptions ties its lifetime to the model's other
            // subscriptions.
            CompositeDisposable disposables = model.subscriptions;
            DeferredAction action = new DeferredAction(model, 6);
            CompletableFromAction completable = new CompletableFromAction(action);
            Single libraryItems = model.observeLibraryItems();
            disposables.add(new SingleDelayWithCompletable<>(libraryItems, completable).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CatalogChangeConsumer(model, 1)));
            return;
         default:
            // The default branch covers every kind above 4 and any negative kind.
            PublicationDetailsFragment detailsFragment = (PublicationDetailsFragment) this.target;
            PublicationDetailsFragment.Factory factory = PublicationDetailsFragment.Factory;
            jp.i_2.f(detailsFragment, "this$0");
            dialog.dismiss();
            PublicationViewModel viewModel = detailsFragment.viewModel;
            // requestDownload(false) runs only when a view model is set. Otherwise control reaches
            // jp.i_2.n and then throw null, which raises NullPointerException.
            if (viewModel != null) {
               viewModel.requestDownload(false);
               return;
            } else {
               jp.i_2.n("viewModel");
               throw null;
            }
      }
   }
}
