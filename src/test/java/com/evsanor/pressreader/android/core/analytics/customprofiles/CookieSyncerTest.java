/*
 * Checks CookieSyncer against a one-thread HTTP server on a loopback port that answers three
 * requests. The /fail request gets a 500 status that sets bad=1, and the others get 200 with
 * uid=42. The server records each request's Cookie header, and the test expects only the cookie
 * from a successful reply to be sent with the next request and kept in the static cookieManager.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CookieSyncerTest {

    @Test
    public void cookiesSetBySuccessfulSyncsAreSentWithTheNextOne() throws Exception {
        List<String> cookies = new CopyOnWriteArrayList<>();
        ServerSocket server = new ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            // The try-with-resources closes the server socket after three connections, so the
            // later /closed request finds no listener.
            try (ServerSocket s = server) {
                for (int i = 0; i < 3; i++) {
                    try (Socket socket = s.accept()) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                        String request = reader.readLine();
                        String cookie = "none";
                        // Reads header lines up to the blank line that ends the request head,
                        // keeping the last Cookie header; "none" marks a request without one.
                        for (String line = reader.readLine(); !line.isEmpty(); line = reader.readLine()) {
                            if (line.startsWith("Cookie: ")) cookie = line.substring(8);
                        }
                        cookies.add(cookie);
                        String status = request.contains("/fail") ? "500 Server Error" : "200 OK";
                        String set = request.contains("/fail") ? "bad=1" : "uid=42";
                        // Connection: close and a zero Content-Length let the client finish
                        // reading the reply without waiting for more data.
                        socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nSet-Cookie: " + set
                                + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    }
                }
            } catch (Exception ignored) { }
        });
        thread.start();
        // A fresh static CookieManager keeps cookies from other tests out, so the store count
        // below starts from zero.
        CookieSyncer.cookieManager = new CookieManager();
        String base = "http://127.0.0.1:" + server.getLocalPort();
        CookieSyncer syncer = new CookieSyncer();

        syncer.send(base + "/fail");
        syncer.send(base + "/sync");
        syncer.send(base + "/sync");
        // Waits up to 5 seconds for the server to finish its three requests, so the /closed send
        // meets a closed port.
        thread.join(5000);
        syncer.send(base + "/closed");

        // The first request has no cookie, and neither does the second, since bad=1 came with a
        // 500. The third carries uid=42, set by the second.
        assertEquals(List.of("none", "none", "uid=42"), cookies);
        // Only uid=42 is kept; neither the failed reply nor the unanswered /closed send added
        // anything.
        assertEquals(1, CookieSyncer.cookieManager.getCookieStore().getCookies().size());
    }
}
