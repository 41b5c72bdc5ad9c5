/*
 * Sends the stored body as a form-encoded POST to the config's trackingUrl and returns the HTTP
 * status code; the call blocks until the response arrives.
 */
package kymapi;

import java.io.IOException;

import app.dispatch.KymAnalyticsConfig;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a form body to the tracking address of the loaded Kym analytics config and gives the
 * response code.
 */
public final class RequestFunction implements Function<KymAnalyticsConfig, Integer> {
    /**
     * One static client is shared by every instance, so OkHttp's connection pool and threads are
     * reused across requests.
     */
    public static final OkHttpClient client = new OkHttpClient();

    public final String body;
    public final int kind;

    public RequestFunction(String body, int kind) {
        this.body = body;
        this.kind = kind;
    }

    @Override
    public final Integer apply(KymAnalyticsConfig config) throws IOException {
        Request request = new Request.Builder()
                .url(config.trackingUrl)
                .post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), body))
                .build();
        // Closing the response frees its connection even though only the status code is read; a
        // non-2xx code is returned, not thrown, while network failures surface as IOException.
        try (Response response = client.newCall(request).execute()) {
            return response.code();
        }
    }
}
