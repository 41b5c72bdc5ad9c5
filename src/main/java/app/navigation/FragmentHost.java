/*
 * Host that exposes a primary and a secondary RouterFragment and receives forwarded activity
 * results with their request code, result code and data.
 */
package app.navigation;

import android.content.Intent;

import com.evsanor.pressreader.android.core.RouterFragment;

public interface FragmentHost {
    RouterFragment getPrimaryFragment();
    RouterFragment getSecondaryFragment();

    void onActivityResult2(int requestCode, int resultCode, Intent data);
}
