/*
 * Checks both directions of the web view relay. A message posted to the page becomes a JavaScript
 * call carrying the message as JSON plus a port string. JSON that the page sends through the
 * registered imports interface reaches each listener as the raw string, and the message adapter
 * parses it.
 */
package app.relay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import io.jalbetix.androidsdk.relay.Message;
import io.jalbetix.androidsdk.relay.WireValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewRelayTest {

    @Test
    public void messagesGoToThePageAsScriptAndComeBackToListeners() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        WebviewRelay relay = new WebviewRelay(webView);
        Message message = new Message(null, CallType.APPLY, Arrays.asList("reader", "open"), null,
                Collections.singletonList(relay.toWireValue("a1")));

        relay.postMessage(message, "p1");
        // The script is checked only after the main looper runs, so the evaluation is queued on
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // In the expected JSON, APPLY is written as type 2 and the string argument as a wire value
        // of type 0; the port is passed quoted.
        assertEquals("JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort("
                + "{\"type\":2,\"path\":[\"reader\",\"open\"],\"argumentList\":[{\"type\":0,\"value\":\"a1\"}]},'p1')",
                shadowOf(webView).getLastEvaluatedJavascript());

        List<String> received = new ArrayList<>();
        relay.getListeners().add(received::add);
        WebviewRelay.JsBridge bridge = (WebviewRelay.JsBridge) shadowOf(webView)
                .getJavascriptInterface("JalbeTix_Core_WebviewRelay_imports");
        // The page side calls the bridge object directly; the listener gets the JSON text
        // unchanged, and type 0 parses back as GET.
        bridge.postMessageWithOptionalPort("{\"type\":0,\"path\":[\"title\"]}", "unknown");
        assertEquals(Collections.singletonList("{\"type\":0,\"path\":[\"title\"]}"), received);
        assertEquals(CallType.GET, relay.getMessageAdapter().fromJson(received.get(0)).getType());
        // A plain string wrapped by toWireValue has RAW mode, which is serialized as type 0 above.
        assertEquals(ProxyMode.RAW, ((WireValue) message.getArgumentList().get(0)).getType());
    }
}
