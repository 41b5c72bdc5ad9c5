/*
 * Handles a back click on the radio screen. When the fragment's router holds stacked fragments,
 * the top one is popped. Otherwise the host activity gets a back press.
 */
package app.radio;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.evsanor.pressreader.android.core.RouterFragment;

public final class BackClickListener implements View.OnClickListener {

    public final RadioFragment fragment;

    public BackClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    // Pops the router's back stack when it has entries, otherwise delegates to the activity.
    @Override
    public final void onClick(View view) {
        RadioFragment radioFragment = this.fragment;
        RadioFragment.Companion companion = RadioFragment.companion;
        if (radioFragment.getRouterFragment() != null) {
            RouterFragment routerFragment = radioFragment.getRouterFragment();
            // A null router counts as zero fragments, so that case falls through to the activity
            // path.
            if ((routerFragment != null ? routerFragment.getFragmentCount() : 0) > 0) {
                RouterFragment routerFragment2 = radioFragment.getRouterFragment();
                if (routerFragment2 != null) {
                    routerFragment2.popFragment();
                    return;
                }
                return;
            }
        }
        // Reached when there is no router or it holds no fragments. With no activity attached,
        // nothing happens.
        ComponentActivity activity = radioFragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
