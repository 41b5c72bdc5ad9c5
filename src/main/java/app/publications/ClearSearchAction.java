package app.publications;

import com.evsanor.pressreader.android.view.SearchView;

import ip.a_2;

import jp.k_2;

import wo.m_2;

/**
 * No-argument callback that focuses the search field and then empties it.
 */
public final class ClearSearchAction extends k_2 implements a_2 {

   public final OemOnboardingFragment host;


   public ClearSearchAction(OemOnboardingFragment host) {
      super(0);
      this.host = host;
   }

   @Override
   public Object invoke() {
      SearchView searchView = this.host.searchView;
      if(searchView != null) {
         searchView.requestSearchFocus();
      }

      // The field is read again instead of reusing the earlier value, so a searchView replaced or
      // cleared by the focus request is honoured.
      searchView = this.host.searchView;
      if(searchView != null) {
         searchView.setText("");
      }

      return m_2.a;
   }
}
