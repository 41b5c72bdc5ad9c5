/*
 * Routes the outcome of an issues request. A failure opens a trial dialog through the host
 * fragment's dialog router, and a success opens the issues screen for the host activity; both go
 * through the app's navigator.
 */
package app.radio;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.RouterFragment;

import app.connection.OrderHelper;
import app.di3.PressReaderApp;

import jp.i_2;

public final class DialogRouterCallback implements OrderHelper.ResponseListener {

   public final RadioFragment host;
   public final PressReaderApp serviceProvider;


   @Override
   public void onIssuesFailed(GetIssuesResponse response) {
      i_2.f(response, "response");
      RouterFragment dialogRouter = this.host.getDialogRouter();
      // Without a dialog router the failure is dropped and nothing is shown.
      if(dialogRouter != null) {
         this.serviceProvider.getNavigator().openTrialDialog(dialogRouter, response, false);
      }

   }

   @Override
   public void onIssuesLoaded(GetIssuesResponse response) {
      i_2.f(response, "response");
      this.serviceProvider.getNavigator().openIssues(this.host.getActivity(), response);
   }

   public DialogRouterCallback(RadioFragment host, PressReaderApp serviceProvider) {
      this.host = host;
      this.serviceProvider = serviceProvider;
   }
}
