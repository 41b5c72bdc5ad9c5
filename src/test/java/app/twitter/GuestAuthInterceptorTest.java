package app.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.twitter.sdk.android.core.AuthToken;
import com.twitter.sdk.android.core.GuestSession;
import com.twitter.sdk.android.core.GuestSessionProvider;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.internal.oauth.GuestAuthToken;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

public class GuestAuthInterceptorTest {

    static final class Store implements SessionManager<GuestSession> {
        GuestSession session;

        @Override
        public GuestSession getActiveSession() {
            return session;
        }

        @Override
        public void clearActiveSession() {
            session = null;
        }
    }

    @Test
    public void freshGuestTokenIsSentAndOneOlderThanThreeHoursIsDropped() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/timeline", exchange -> {
            received.add(exchange.getRequestHeaders().getFirst("Authorization") + "|" + exchange.getRequestHeaders().getFirst("x-guest-token"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Store store = new Store();
            GuestAuthToken token = new GuestAuthToken("bearer", "abc", "g1");
            store.session = new GuestSession(token);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new GuestAuthInterceptor(new GuestSessionProvider(store))).build();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/timeline").build();

            client.newCall(request).execute().close();
            Field createdAt = AuthToken.class.getDeclaredField("createdAt");
            createdAt.setAccessible(true);
            createdAt.setLong(token, System.currentTimeMillis() - 10800001L);
            client.newCall(request).execute().close();

            assertEquals(List.of("bearer abc|g1", "null|null"), received);
            assertNull(store.session);
        } finally {
            server.stop(0);
        }
    }
}
