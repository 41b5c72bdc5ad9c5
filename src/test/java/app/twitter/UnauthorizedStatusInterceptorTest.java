package app.twitter;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

public class UnauthorizedStatusInterceptorTest {

    @Test
    public void forbiddenRepliesReachTheClientAsUnauthorizedAndOthersPassUnchanged() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/denied", exchange -> {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new UnauthorizedStatusInterceptor()).build();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            try (Response denied = client.newCall(new Request.Builder().url(base + "/denied").build()).execute()) {
                assertEquals(401, denied.code());
                assertEquals("Unauthorized", denied.message());
            }
            try (Response missing = client.newCall(new Request.Builder().url(base + "/missing").build()).execute()) {
                assertEquals(404, missing.code());
            }
        } finally {
            server.stop(0);
        }
    }
}
