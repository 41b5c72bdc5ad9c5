/*
 * Models configured ad slots as an abstract base holding the unit id, placement and position, with
 * three final nested kinds: interstitial, inline and banner. Each kind builds its own Gson
 * JsonObject, and toString always renders that object, so logging an ad unit prints its JSON. The
 * kinds write different key sets: interstitials omit position but add timing, limit and size keys,
 * while inline ads add their inline index.
 */
package app.ads;

import com.google.gson.JsonObject;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public abstract class AdUnit {

    public final String unitId;
    public final Placement placement;
    public final Position position;

    public AdUnit(String unitId, Placement placement, Position position) {
        this.unitId = unitId;
        this.placement = placement;
        this.position = position;
    }

    /**
     * The base form yields an empty object, and toString relies on each subclass override to show
     * any fields.
     */
    public JsonObject toJsonObject() {
        return new JsonObject();
    }

    @Override
    public final String toString() {
        return toJsonObject().toString();
    }

    public static final class InterstitialAd extends AdUnit {

        public final int firstInterval;
        public final int betweenInterval;
        public final int perSessionLimit;
        public final List<Pair<Integer, Integer>> sizes;

        public InterstitialAd(String unitId, Placement placement, Position position,
                              int firstInterval, int betweenInterval, int perSessionLimit,
                              List<Pair<Integer, Integer>> sizes) {
            super(unitId, placement, position);
            this.firstInterval = firstInterval;
            this.betweenInterval = betweenInterval;
            this.perSessionLimit = perSessionLimit;
            this.sizes = sizes;
        }

        @Override
        public JsonObject toJsonObject() {
            JsonObject json = new JsonObject();
            json.addProperty("unitId", unitId);
            // Placement is dereferenced without a null check, so every kind needs a non-null
            // placement before it can be serialized.
            json.addProperty("placement", placement.getPlacement());
            json.addProperty("interstitialFirst", firstInterval);
            json.addProperty("interstitialBetween", betweenInterval);
            json.addProperty("interstitialPerSession", perSessionLimit);
            // Joins each size as width x height with commas, and -1 means no truncation; for
            // example [(320,480),(768,1024)] becomes "320x480,768x1024", and an empty list gives
            // an empty string.
            json.addProperty("interstitialSizes", CollectionsKt.joinToString(sizes, ",", "", "", -1, "...",
                    it -> it.getFirst() + "x" + it.getSecond()));
            return json;
        }
    }

    public static final class InlineAd extends AdUnit {

        public final int inlinePosition;

        public InlineAd(String unitId, Placement placement, Position position,
                        int inlinePosition) {
            super(unitId, placement, position);
            this.inlinePosition = inlinePosition;
        }

        @Override
        public JsonObject toJsonObject() {
            JsonObject json = new JsonObject();
            json.addProperty("unitId", unitId);
            json.addProperty("placement", placement.getPlacement());
            // Unlike the interstitial form, inline and banner JSON include the position key, so
            // position must be non-null here.
            json.addProperty("position", position.getPosition());
            json.addProperty("inlinePosition", inlinePosition);
            return json;
        }
    }

    public static final class BannerAd extends AdUnit {

        public BannerAd(String unitId, Placement placement, Position position) {
            super(unitId, placement, position);
        }

        @Override
        public JsonObject toJsonObject() {
            JsonObject json = new JsonObject();
            json.addProperty("unitId", unitId);
            json.addProperty("placement", placement.getPlacement());
            json.addProperty("position", position.getPosition());
            return json;
        }
    }
}
