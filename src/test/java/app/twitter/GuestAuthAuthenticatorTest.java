package app.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;
import com.twitter.sdk.android.core.GuestSession;
import com.twitter.sdk.android.core.GuestSessionProvider;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

public class GuestAuthAuthenticatorTest {

    @Test
    public void refusedRequestIsRetriedOnceWithTheStoredGuestToken() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/timeline", exchange -> {
            received.add(exchange.getRequestHeaders().getFirst("Authorization") + "|" + exchange.getRequestHeaders().getFirst("x-guest-token"));
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
        try {
            GuestSession stored = new GuestSession(new GuestAuthToken("bearer", "new", "g2"));
            SessionManager<GuestSession> store = new SessionManager<GuestSession>() {
                @Override
                public GuestSession getActiveSession() {
                    return stored;
                }

                @Override
                public void clearActiveSession() {
                }
            };
            OkHttpClient client = new OkHttpClient.Builder()
                    .authenticator(new GuestAuthAuthenticator(new GuestSessionProvider(store))).build();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/timeline").build();

            try (Response response = client.newCall(request).execute()) {
                assertEquals(401, response.code());
                assertNotNull(response.priorResponse());
            }
            assertEquals(List.of("null|null", "bearer new|g2"), received);
        } finally {
            server.stop(0);
        }
    }
}
