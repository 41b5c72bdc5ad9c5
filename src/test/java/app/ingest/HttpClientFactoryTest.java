/*
 * Sends one request through the ingest client built by HttpClientFactory to a one-shot local
 * socket server. It then checks the request line and the User-Agent header that the server
 * received.
 */
package app.ingest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import api.IngestClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;

public class HttpClientFactoryTest {

    @Test
    public void ingestRequestsGoOutAsHttp11WithTheSdkUserAgent() throws Exception {
        // The server thread writes to this list and the test thread reads it afterwards, hence a
        // thread-safe list.
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, bound to loopback only.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try (ServerSocket s = server; Socket socket = s.accept()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                // Collects the request line and the headers up to the blank line that ends them;
                // no body is read.
                for (String line = reader.readLine(); !line.isEmpty(); line = reader.readLine()) received.add(line);
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes(StandardCharsets.US_ASCII));
            } catch (Exception ignored) { }
        });
        thread.start();

        IngestClient ingest = (IngestClient) HttpClientFactory.instance.invoke();
        // The caller sets its own User-Agent, but the last assertion shows that the ingest client
        // sends the SDK value instead.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getLocalPort() + "/ingest")
                .header("User-Agent", "okhttp").build();
        try (Response response = ingest.client.newCall(request).execute()) {
            assertEquals("ok", response.body().string());
        }
        // Joining ensures the server thread has stored every line before the lines are read.
        thread.join(5000);
        assertEquals("GET /ingest HTTP/1.1", received.get(0));
        assertTrue(received.contains("User-Agent: CompassAndroidSDK/1.7.0"));
    }
}
