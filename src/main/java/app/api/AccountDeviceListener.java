/*
 * Turns each XML element it is attached to into an AccountDevice built from the element's
 * attributes. It appends that device to the devices list of the ServiceRequest it was given.
 */
package app.api;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import org.xml.sax.Attributes;

public final class AccountDeviceListener implements StartElementListener {

    public final ServiceRequest client;
    public AccountDeviceListener(final ServiceRequest client) {
        this.client = client;
    }

    @Override
    public final void start(Attributes attributes) {
        // Integer.parseInt throws if either timestamp attribute is absent or not an integer, so a
        // malformed element stops parsing and adds no device.
        this.client.devices.add(new AccountDevice(
                attributes.getValue("activation-number"),
                attributes.getValue("client-number"),
                attributes.getValue("client-name"),
                Integer.parseInt(attributes.getValue("last-active-at")),
                Integer.parseInt(attributes.getValue("created-at"))
        ));
    }
}
