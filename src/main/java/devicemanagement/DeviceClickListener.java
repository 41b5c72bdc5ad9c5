/*
 * Forwards a click on a row's deauthorize view to the adapter's current onDeviceClick handler,
 * passing the device captured when the row was bound.
 */
package devicemanagement;

import android.view.View;

import ui.account.UiAccountDevice;

public final class DeviceClickListener implements View.OnClickListener {
    public final DeviceAdapter adapter;
    public final UiAccountDevice device;

    public DeviceClickListener(DeviceAdapter deviceAdapter, UiAccountDevice uiAccountDevice) {
        this.adapter = deviceAdapter;
        this.device = uiAccountDevice;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.onDeviceClick.invoke(this.device);
    }
}
