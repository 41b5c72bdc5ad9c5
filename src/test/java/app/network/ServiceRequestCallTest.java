/*
 * Checks that a service request call fails early in two ways. An activation whose last constructor
 * flag is false fails with an IllegalArgumentException. A valid activation fails with an
 * IOException when the connectivity check finds no network.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.util.Locale;

import app.info.GeneralAppInfo;
import app.quasalio.DqActivation;
import app.quasalio.DqActivationRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class ServiceRequestCallTest {

    @Test
    public void requestFailsBeforeSendingForAnInvalidActivationOrWithoutANetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the active network empty capabilities, so the ConnectivityChecker built on this
        // manager sees no connection; the second call below needs that to end in the "No network
        // connection" IOException.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        GeneralAppInfo info = new GeneralAppInfo("1.0", "1.0.1", "maker", "model", "aff", "default", null, "operator", 7);
        NetworkClient client = new NetworkClient(context, null, new ConnectivityChecker(manager),
                new ServerConfig("http://127.0.0.1/", context.getSharedPreferences("test", 0)), info, "push", Locale.CANADA, "a.b.c", message -> { });

        // This activation and the valid one below differ only in the last flag, so the first
        // failure comes from that flag alone.
        DqActivation invalid = new DqActivation("paper", "reader", "42", "http://127.0.0.1:9/dq", false);
        try {
            // call() is expected to throw; fail() turns a normal return into a test failure.
            new ServiceRequestCall(client, new DqActivationRequest(invalid, "get-services", ""), null).call();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Service is not valid", e.getMessage());
        }

        DqActivation valid = new DqActivation("paper", "reader", "42", "http://127.0.0.1:9/dq", true);
        try {
            // With the flag set, the validity check passes and the call reaches the network check,
            // which fails on the empty capabilities.
            new ServiceRequestCall(client, new DqActivationRequest(valid, "get-services", ""), null).call();
            fail();
        } catch (IOException e) {
            assertEquals("No network connection", e.getMessage());
        }
    }
}
