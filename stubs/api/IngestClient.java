// Stands in for the Compass analytics SDK's ingest client (the code's name kept): it holds its HTTP client and sends nothing.
package api;

import okhttp3.OkHttpClient;

public final class IngestClient {
    public final OkHttpClient client;

    public IngestClient(OkHttpClient client) {
        this.client = client;
    }
}
