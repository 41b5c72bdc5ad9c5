/*
 * Reloads the device list through the fragment's loadDevices whenever the bound view is clicked.
 */
package devicemanagement;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final DeviceManagementFragment fragment;

    public RefreshClickListener(DeviceManagementFragment deviceManagementFragment) {
        this.fragment = deviceManagementFragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.loadDevices();
    }
}
