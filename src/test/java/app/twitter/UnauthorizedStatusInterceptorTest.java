package app.twitter;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;

public class UnauthorizedStatusInterceptorTest {

    @Test
    public void forbiddenAnswersReachTheAppAsUnauthorizedOthersUnchanged() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new UnauthorizedStatusInterceptor()).build();

        try (Response response = client.newCall(request(serve("403 Forbidden"))).execute()) {
            assertEquals(401, response.code());
            assertEquals("Unauthorized", response.message());
        }
        try (Response response = client.newCall(request(serve("404 Not Found"))).execute()) {
            assertEquals(404, response.code());
            assertEquals("Not Found", response.message());
        }
    }

    private static Request request(int port) {
        return new Request.Builder().url("http://127.0.0.1:" + port + "/1.1/statuses/show.json?id=1").build();
    }

    private static int serve(String status) throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (ServerSocket s = server; Socket socket = s.accept()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                while (!reader.readLine().isEmpty()) { }
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (Exception ignored) { }
        }).start();
        return server.getLocalPort();
    }
}
