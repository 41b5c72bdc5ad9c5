/*
 * Builds the Gson used inside PlaybackInfoSerializer: the shared AppUtils configuration plus
 * BooleanIntSerializer. As a result, Boolean values in playback data come out as 1 or 0 rather
 * than true or false.
 */
package serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.functions.Function0;

import app.display.AppUtils;

public final class PlaybackGsonHolder implements Function0<Gson> {

    public static final PlaybackGsonHolder INSTANCE = new PlaybackGsonHolder();

    @Override
    public Gson invoke() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder = AppUtils.configureGson(gsonBuilder);
        gsonBuilder.registerTypeAdapter(Boolean.class, new BooleanIntSerializer());
        return gsonBuilder.create();
    }
}
