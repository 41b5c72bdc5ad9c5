/*
 * Holds an API key, which is rejected when null although an empty key is accepted, together with a
 * fixed ingest endpoint.
 */
package app.telemetry;

import pn.b_2;

public final class TreasureDataConfig extends b_2 {
    public final String apiKey;
    public final String endpoint;

    public TreasureDataConfig(String key) {
        if (key == null) {
            throw new IllegalArgumentException("apiKey is null");
        }

        apiKey = key;
        endpoint = "https://in.treasuredata.com";
    }

    /**
     * Mutable version string shared by the class; volatile makes writes visible to other threads.
     */
    public volatile static String sdkVersion = "0.0.0";
}
