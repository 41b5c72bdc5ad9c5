/*
 * No-argument Kotlin callback that first focuses the host fragment's search view and then empties
 * its text, returning Unit.
 */
package app.publications;

import com.evsanor.pressreader.android.view.SearchView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ClearSearchAction extends Lambda<Unit> implements Function0<Unit> {

   public final OemOnboardingFragment host;


   public ClearSearchAction(OemOnboardingFragment host) {
      super(0);
      this.host = host;
   }

   @Override
   public Unit invoke() {
      SearchView searchView = this.host.searchView;
      if(searchView != null) {
         searchView.requestSearchFocus();
      }

      // The field is read again for the second step. Each step is skipped while the host has no
      // search view.
      searchView = this.host.searchView;
      if(searchView != null) {
         searchView.setText("");
      }

      return Unit.INSTANCE;
   }
}
