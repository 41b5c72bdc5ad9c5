package app.publications;

import app.library3.PublicationsViewModel;

import ip.a_2;

import jp.i_2;
import jp.k_2;

import wo.m_2;

/**
 * No-argument callback that sends the host's view model back one step.
 */
public final class ReloadPublicationsAction extends k_2 implements a_2 {

   public final OemOnboardingFragment host;


   public ReloadPublicationsAction(OemOnboardingFragment host) {
      super(0);
      this.host = host;
   }

   @Override
   public Object invoke() {
      PublicationsViewModel viewModel = this.host.viewModel;
      // Throws when viewModel is unset instead of ignoring the action.
      if(viewModel == null) {
         i_2.n("viewModel");
         throw null;
      } else {
         viewModel.onBack();
         return m_2.a;
      }
   }
}
