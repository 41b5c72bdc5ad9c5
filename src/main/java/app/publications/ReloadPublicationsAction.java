/*
 * No-argument Kotlin callback that forwards to the host view model's onBackPressed and returns
 * Unit. It fails with a NullPointerException if the view model has not been set.
 */
package app.publications;

import app.library3.PublicationsViewModel;

import kotlin.jvm.functions.Function0;

import jp.i_2;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ReloadPublicationsAction extends Lambda<Unit> implements Function0<Unit> {

   public final OemOnboardingFragment host;


   public ReloadPublicationsAction(OemOnboardingFragment host) {
      super(0);
      this.host = host;
   }

   @Override
   public Unit invoke() {
      PublicationsViewModel viewModel = this.host.viewModel;
      if(viewModel == null) {
         i_2.n("viewModel");
         throw null;
      } else {
         viewModel.onBackPressed();
         return Unit.INSTANCE;
      }
   }
}
