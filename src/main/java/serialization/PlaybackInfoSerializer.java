/*
 * Serializes PlaybackInfo with its own separately built Gson instead of the given context. This
 * keeps the Boolean-as-number rule limited to playback data. That Gson has no PlaybackInfo
 * adapter, so the call does not recurse back into this serializer.
 */
package serialization;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.marfeel.compass.core.model.multimedia.PlaybackInfo;

import java.lang.reflect.Type;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PlaybackInfoSerializer implements JsonSerializer<PlaybackInfo> {

    public final Lazy<Gson> gsonLazy = LazyKt.lazy(PlaybackGsonHolder.INSTANCE);

    @Override
    public JsonElement serialize(PlaybackInfo src, Type typeOfSrc, JsonSerializationContext context) {
        return gsonLazy.getValue().toJsonTree(src);
    }
}
