/*
 * Supplies the Gson for PingDataSerializer. It starts from the shared AppUtils configuration and
 * adds an adapter that sends PlaybackInfo values through PlaybackInfoSerializer.
 */
package serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.marfeel.compass.core.model.multimedia.PlaybackInfo;

import kotlin.jvm.functions.Function0;

import app.display.AppUtils;

public final class PingGsonHolder implements Function0<Gson> {

    public static final PingGsonHolder INSTANCE = new PingGsonHolder();

    @Override
    public Gson invoke() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder = AppUtils.configureGson(gsonBuilder);
        gsonBuilder.registerTypeAdapter(PlaybackInfo.class, new PlaybackInfoSerializer());
        return gsonBuilder.create();
    }

}
