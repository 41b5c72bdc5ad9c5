package com.evsanor.pressreader.android.core.net.exception;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * An HTTP error from the REST API; a JSON error body gives the message and the resource key of
 * the server's error text.
 */
public final class JsonException extends ResponseException {
    public final String content;
    public final String resourceKey;

    public JsonException(String content, int statusCode) {
        super(statusCode, readString(content, "Message", content));
        this.content = content;
        this.resourceKey = readString(content, "ResourceKey", null);
    }

    private static String readString(String content, String name, String fallback) {
        try {
            JsonElement json = JsonParser.parseString(content);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                if (object.has(name) && object.get(name).isJsonPrimitive()) {
                    return object.get(name).getAsString();
                }
            }
        } catch (RuntimeException e) {
            // Not JSON: the body is the message as it stands.
        }
        return fallback;
    }
}
