/*
 * Flattens an AuthState into a single JSON object. It round-trips the state, its pingData, its
 * itemData and that item's itemMetadata through JSON into maps, then merges them. The Gson is
 * created from PingGsonHolder the first time it is used.
 */
package serialization;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.MapsKt;

public final class PingDataSerializer implements JsonSerializer<AuthState> {

    public final Lazy<Gson> gsonLazy = LazyKt.lazy(PingGsonHolder.INSTANCE);

    @Override
    public JsonElement serialize(AuthState src, Type typeOfSrc, JsonSerializationContext context) {
        Map<?, ?> authStateMap = toMap(src);
        Map<?, ?> pingDataMap = toMap(src.pingData);
        Map<?, ?> itemDataMap = toMap(src.itemData);
        Map<?, ?> itemMetaDataMap = toMap(src.itemData.itemMetadata);

        // Kotlin's plus lets the right map win on equal keys. If a key exists in both the state
        // map and the item metadata map, the metadata value is the one emitted.
        Map<?, ?> map = MapsKt.plus(
                MapsKt.plus(
                        MapsKt.plus(authStateMap, pingDataMap),
                        itemDataMap
                ),
                itemMetaDataMap
        );
        return getGson().toJsonTree(map);
    }

    public Gson getGson() {
        return gsonLazy.getValue();
    }

    /**
     * Field names and value shapes in the map follow this Gson's configuration, including the
     * PlaybackInfo adapter.
     */
    public <T> Map<?, ?> toMap(T input) {
        return getGson().fromJson(getGson().toJson(input), Map.class);
    }
}
