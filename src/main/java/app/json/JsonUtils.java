/*
 * Reads values out of Gson trees leniently and prepares trees for that reading. Every typed getter
 * goes through getElement, which first tries the whole dotted path as one key and then walks it
 * segment by segment. member matches each key exactly first, then ignoring case, and treats JSON
 * null as absent. findElement tries several paths in order, and the typed getters turn a missing
 * or wrong-kind value into a default. normalize lower-cases keys, and flatten copies nested values
 * under dotted keys that the whole-path lookup then finds directly.
 */
package app.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Lenient reads from the server's JSON. A key is a dotted path ("config.imageServer.url"), matched
 * without regard to case; several keys are tried in order; a missing or null value gives the
 * default.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Builds a JSON object to send; json and object are the same object.
     */
    public static class JsonBuilder {
        public final JsonObject json = new JsonObject();
        public final JsonObject object = json;
    }

    public static final class ObjectBuilder extends JsonBuilder {
    }

    public static final class Builder extends JsonBuilder {
    }

    public static final class ArrayHolder {
        /**
         * Filled once in the constructor by toJsonArray, so later additions to or removals from
         * the source collection do not reach it.
         */
        public final JsonArray array;

        public ArrayHolder(Collection<?> items) {
            this.array = toJsonArray(items);
        }
    }

    /**
     * Keeps JsonElements, numbers and booleans as they are and turns a null item into JSON null;
     * any other item becomes its toString text.
     */
    public static JsonArray toJsonArray(Collection<?> items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            if (item == null) {
                array.add((JsonElement) null);
            } else if (item instanceof JsonElement) {
                array.add((JsonElement) item);
            } else if (item instanceof Number) {
                array.add((Number) item);
            } else if (item instanceof Boolean) {
                array.add((Boolean) item);
            } else {
                array.add(item.toString());
            }
        }
        return array;
    }

    public static JsonElement getElement(JsonElement json, String path) {
        // A null tree, a null path, or a tree that is not an object (array, primitive or JSON
        // null) yields null.
        if (json == null || path == null || !json.isJsonObject()) {
            return null;
        }
        // The whole path is tried as one key first, so a key that itself contains dots, such as
        // one added by flatten, takes precedence over walking the path.
        JsonElement whole = member(json.getAsJsonObject(), path);
        // A path without dots has no segments to walk, so a miss here is final.
        if (whole != null || path.indexOf('.') < 0) {
            return whole;
        }
        JsonElement current = json;
        // Walks segment by segment; e.g. "config.imageServer.url" gives null if config is missing
        // or if imageServer is a string rather than an object.
        for (String name : path.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = member(current.getAsJsonObject(), name);
        }
        return current;
    }

    private static JsonElement member(JsonObject object, String name) {
        // The exact key is tried first; only on a miss are all entries scanned, and the first one
        // equal ignoring case wins, in the object's entry order.
        JsonElement value = object.get(name);
        if (value == null) {
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    value = entry.getValue();
                    break;
                }
            }
        }
        // A JSON null is treated the same as an absent key, so callers fall back to their
        // defaults.
        return value == null || value.isJsonNull() ? null : value;
    }

    public static JsonElement findElement(JsonElement json, String... keys) {
        // Stops at the first key whose value is present and not JSON null, even if that value has
        // the wrong kind; e.g. getObject with keys a and b returns null when a holds a string,
        // even if b holds an object.
        for (String key : keys) {
            JsonElement value = getElement(json, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static JsonObject getObject(JsonElement json, String... keys) {
        JsonElement value = findElement(json, keys);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    public static JsonObject getJsonObject(JsonElement json, String key) {
        return getObject(json, key);
    }

    public static JsonObject findObject(JsonElement json, String[] keys) {
        return getObject(json, keys);
    }

    public static JsonArray getArray(JsonElement json, String key) {
        JsonElement value = getElement(json, key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    private static String asString(JsonElement value, String defaultValue) {
        // Any primitive counts: a number 5 or a boolean true comes back as the text "5" or "true";
        // objects and arrays give the default.
        return value != null && value.isJsonPrimitive() ? value.getAsString() : defaultValue;
    }

    public static String getString(JsonElement json, String key) {
        return asString(getElement(json, key), null);
    }

    public static String getString(JsonElement json, String key, String defaultValue) {
        return asString(getElement(json, key), defaultValue);
    }

    public static String getString(JsonElement json, String defaultValue, String firstKey, String... otherKeys) {
        // firstKey is always searched first, then otherKeys in their order.
        String[] keys = new String[otherKeys.length + 1];
        keys[0] = firstKey;
        System.arraycopy(otherKeys, 0, keys, 1, otherKeys.length);
        return asString(findElement(json, keys), defaultValue);
    }

    public static String getPathString(JsonElement json, String key) {
        // Missing or non-primitive values give an empty string rather than null.
        return getString(json, key, "");
    }

    public static String getStringValue(JsonElement json, String key) {
        return getString(json, key);
    }

    public static String getStringOrDefault(JsonElement json, String key, String defaultValue) {
        return getString(json, key, defaultValue);
    }

    public static String optString(JsonElement json, String key, String defaultValue) {
        return getString(json, key, defaultValue);
    }

    public static String optString(JsonElement json, String defaultValue, String firstKey, String... otherKeys) {
        return getString(json, defaultValue, firstKey, otherKeys);
    }

    public static String getFromKeys(JsonElement json, String defaultValue, String... keys) {
        return asString(findElement(json, keys), defaultValue);
    }

    public static String getStringOr(JsonElement json, String defaultValue, String[] keys) {
        return getFromKeys(json, defaultValue, keys);
    }

    public static String findString(JsonElement json, String defaultValue, String... keys) {
        return getFromKeys(json, defaultValue, keys);
    }

    private static int asInt(JsonElement value, int defaultValue) {
        // Missing values, objects and arrays give the default without any parsing.
        if (value == null || !value.isJsonPrimitive()) {
            return defaultValue;
        }
        try {
            // Gson parses strings here, so "42" gives 42, while "abc", "4.5" or a boolean throws
            // NumberFormatException and falls back to the default; a JSON number 4.5 is truncated
            // to 4.
            return value.getAsInt();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getInt(JsonElement json, String key) {
        // Defaults to 0, so a stored 0 and a missing value cannot be told apart.
        return asInt(getElement(json, key), 0);
    }

    public static int getInt(JsonElement json, String key, int defaultValue) {
        return asInt(getElement(json, key), defaultValue);
    }

    public static int getInt(JsonElement json, int defaultValue, String... keys) {
        return asInt(findElement(json, keys), defaultValue);
    }

    public static int readInt(JsonElement json, String key) {
        return getInt(json, key);
    }

    public static int optInt(JsonElement json, String key, int defaultValue) {
        return getInt(json, key, defaultValue);
    }

    public static int optInt(JsonElement json, int defaultValue, String... keys) {
        return getInt(json, defaultValue, keys);
    }

    public static int getIntFromKeys(JsonElement json, int defaultValue, String... keys) {
        return getInt(json, defaultValue, keys);
    }

    public static int getIntOr(JsonElement json, int defaultValue, String[] keys) {
        return getInt(json, defaultValue, keys);
    }

    public static long getLong(JsonElement json, String key) {
        JsonElement value = getElement(json, key);
        if (value == null || !value.isJsonPrimitive()) {
            // Follows the same rules as asInt with 0 as the default, but reads a long, so values
            // beyond the int range are kept.
            return 0L;
        }
        try {
            return value.getAsLong();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static boolean getBoolean(JsonElement json, String key) {
        JsonElement value = getElement(json, key);
        // A JSON boolean is used as is; any other primitive is true only for the text "true" in
        // any case, so 1 or "yes" reads as false.
        return value != null && value.isJsonPrimitive() && (value.getAsJsonPrimitive().isBoolean()
                ? value.getAsBoolean() : "true".equalsIgnoreCase(value.getAsString()));
    }

    /**
     * Lower-cases every key, at every depth, in place.
     */
    public static void normalize(JsonObject json) {
        // Iterates over a copy of the entries because renaming removes and adds keys on json
        // itself while it is walked.
        for (Map.Entry<String, JsonElement> entry : new ArrayList<>(json.entrySet())) {
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                // Children are lowered before their own key, recursing into objects and into
                // objects held directly in arrays; arrays nested in arrays are not entered.
                normalize(value.getAsJsonObject());
            } else if (value.isJsonArray()) {
                for (JsonElement item : value.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        normalize(item.getAsJsonObject());
                    }
                }
            }
            String lower = entry.getKey().toLowerCase();
            // Keys already in lower case are left alone; the others are removed and added again
            // under the lower-case name.
            if (!lower.equals(entry.getKey())) {
                json.remove(entry.getKey());
                json.add(lower, value);
            }
        }
    }

    public static void prepare(JsonObject json) {
        normalize(json);
    }

    /**
     * Adds each nested value under its dotted path too ("parameters.videoId"), in place.
     */
    public static void flatten(JsonObject json) {
        // Iterates over a copy because dotted keys are added to json during the walk; the added
        // keys are not visited again.
        for (Map.Entry<String, JsonElement> entry : new ArrayList<>(json.entrySet())) {
            if (entry.getValue().isJsonObject()) {
                JsonObject nested = entry.getValue().getAsJsonObject();
                // The nested object is flattened first, so deeper paths bubble up: {a:{b:{c:1}}}
                // gains "b.c" inside a, then the top gains "a.b" and "a.b.c". Nested objects keep
                // their own keys, and objects inside arrays are not flattened.
                flatten(nested);
                for (Map.Entry<String, JsonElement> inner : nested.entrySet()) {
                    // A key of the same dotted name already present is overwritten with the nested
                    // value.
                    json.add(entry.getKey() + "." + inner.getKey(), inner.getValue());
                }
            }
        }
    }
}
