/*
 * Requests the device management view model acts on: DevicesLoaded carries a device list, and
 * DeactivateRequest identifies one device to deauthorize.
 */
package devicemanagement;

import android.os.Bundle;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.List;

public interface DeviceEvent {

    final class DevicesLoaded implements DeviceEvent {
        public final List<AccountDevice> devices;

        /**
         * A null list makes the view model fetch the activations from the service instead.
         */
        public DevicesLoaded(List<AccountDevice> devices) {
            this.devices = devices;
        }
    }

    final class DeactivateRequest implements DeviceEvent {
        public final String activationNumber;
        public final String clientNumber;
        public final Bundle arguments;

        /**
         * arguments may be null, in which case no username is sent with the deactivation.
         */
        public DeactivateRequest(String activationNumber, String clientNumber, Bundle arguments) {
            jp.i_2.f(activationNumber, "activationNumber");
            jp.i_2.f(clientNumber, "clientNumber");
            this.activationNumber = activationNumber;
            this.clientNumber = clientNumber;
            this.arguments = arguments;
        }
    }
}
