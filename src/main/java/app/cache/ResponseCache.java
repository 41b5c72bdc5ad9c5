package app.cache;

import com.google.gson.JsonElement;

import java.util.concurrent.ConcurrentHashMap;

import app.connection.ExpiringCache;
import app.quasalio.DqActivationRequest;
import app.quasalio.DqResponse;

/**
 * Server responses kept for reuse until they expire: the service responses by request, and the
 * REST signals shared by every caller.
 */
public final class ResponseCache {
    public static final ExpiringCache<JsonElement> signals = new ExpiringCache<>();

    public final ConcurrentHashMap<String, CachedResponse> responses = new ConcurrentHashMap<>();

    public final String key(DqActivationRequest request) {
        return request.endpoint + request.requestBody.hashCode();
    }

    public static final class CachedResponse {
        public final DqResponse response;
        public final long expiresAt;

        public CachedResponse(DqResponse response, long expiresAt) {
            this.response = response;
            this.expiresAt = expiresAt;
        }
    }
}
