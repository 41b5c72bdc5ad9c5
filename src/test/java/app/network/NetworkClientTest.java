/*
 * Posts a DqActivationRequest through NetworkClient to a one-shot local socket server. A server
 * thread records the headers and then the body. The test thread joins it and checks the request
 * line and the XML values drawn from the locale, the app info and the activation.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.info.GeneralAppInfo;
import app.quasalio.DqActivation;
import app.quasalio.DqActivationRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    @Test
    public void activationRequestPostsTheClientInfoAndCredentialsToTheActivationServer() throws Exception {
        // The server thread fills this list and the test reads it after the join, hence a
        // thread-safe list.
        List<String> received = new CopyOnWriteArrayList<>();
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try (ServerSocket s = server; Socket socket = s.accept()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                int length = 0;
                for (String line = reader.readLine(); !line.isEmpty(); line = reader.readLine()) {
                    received.add(line);
                    // "content-length:" is 15 characters, so the value starts at index 15. Case is
                    // folded because header names are case-insensitive.
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                }
                char[] body = new char[length];
                // A read may return fewer chars than asked for, so the loop runs until the whole
                // body is in.
                for (int read = 0; read < length; ) read += reader.read(body, read, length - read);
                // The body is added last, which is where the assertion below looks for it.
                received.add(new String(body));
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            } catch (Exception ignored) { }
        });
        thread.start();

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network is given Wi-Fi transport before the ConnectivityChecker that wraps
        // this manager is built.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        // The final 7 reappears in the body as client-number.
        GeneralAppInfo info = new GeneralAppInfo("1.0", "1.0.1", "maker", "model", "aff", "default", null, "operator", 7);
        // Locale.CANADA is what yields CA in client-locale-country; the ServerConfig base URL is
        // not where this request goes.
        NetworkClient client = new NetworkClient(context, null, new ConnectivityChecker(manager),
                new ServerConfig("http://127.0.0.1/", context.getSharedPreferences("test", 0)), info, "push", Locale.CANADA, "a.b.c", message -> { });
        // The request is posted to this activation's own URL, /dq on the local port. Paper, reader
        // and 42 become service-name, user-name and activation-number, and the empty handlers
        // below keep the reply's failure from being rethrown.
        DqActivation activation = new DqActivation("paper", "reader", "42", "http://127.0.0.1:" + server.getLocalPort() + "/dq", true);

        // the reply is parsed by android.util.Xml, whose native parser Robolectric lacks, so only the request is checked
        NetworkClient.sendRequest(client, new DqActivationRequest(activation, "get-services", "<x/>")).subscribe(response -> { }, error -> { });
        // Joining waits until the server thread has recorded the body.
        thread.join(5000);

        assertEquals("POST /dq HTTP/1.1", received.get(0));
        String body = received.get(received.size() - 1);
        assertTrue(body, body.contains("<client-locale-country>CA</client-locale-country>"));
        // The request element carries id '0' and the type, and the extra "<x/>" payload follows
        // the authentication block.
        assertTrue(body, body.contains("<request id='0' type='get-services'><service-name>paper</service-name><authentication><user-name>reader</user-name><activation-number>42</activation-number><client-number>7</client-number></authentication><x/></request>"));
    }
}
