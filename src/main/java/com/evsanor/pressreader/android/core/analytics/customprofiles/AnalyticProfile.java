/*
 * Describes an analytics profile: a tracker type, an id, a tracker id, a version, and an optional
 * table mapping event names to patterns. ProfileParser builds one from JSON whose keys may be
 * spelled in lower or upper camel case, trying each spelling in a fixed order. The @Expose fields
 * are what Gson writes and reads when the profile is stored and restored as JSON.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.HashMap;

import app.json.JsonUtils;

public final class AnalyticProfile {

    public final static class ProfileConfig {
        @Expose
        public HashMap<String, String> events = new HashMap<>();
    }

    @Expose
    public int type;
    @Expose
    public String id;
    @Expose
    public String trackerID;
    @Expose
    public ProfileConfig config;
    @Expose
    public long version;


    public static final class ProfileParser {

        public static AnalyticProfile parse(JsonElement root) {
            AnalyticProfile profile = new AnalyticProfile();
            JsonObject object = root.getAsJsonObject();
            // -1 is the fallback type when none of the three keys supplies one.
            profile.type = JsonUtils.getInt(object, -1, "type", "Type", "trackerType");
            profile.id = JsonUtils.getString(object, null, "id", "Id");
            profile.trackerID = JsonUtils.getString(object, null, "trackerId", "TrackerId");
            // Falls back to 0 when no version key holds a value
            long version = 0;
            // Keys are tried in order and the first value other than -1 wins. For example,
            // {"Version": 3} skips the absent "version" key and yields 3. A stored -1 is treated
            // as missing.
            String[] keys = {"version", "Version"};
            for (String key : keys) {
                JsonElement element = JsonUtils.getElement(object, key);
                long value = element != null ? element.getAsLong() : -1L;
                if (value != -1L) {
                    version = value;
                    break;
                }
            }
            profile.version = version;
            JsonElement configElement = JsonUtils.findElement(object, "Config", "config");
            // config stays null unless an events array is found, so an object without one, or with
            // a non-array events value, also leaves it null.
            if (configElement != null) {
                JsonObject configObj = configElement.getAsJsonObject();
                // The lowercase "events" array is preferred, and its items must use "name" and
                // "pattern". "Events" is read, with "Name" and "Pattern", only when that array is
                // missing. A repeated name keeps the last pattern.
                if (configObj.has("events") && configObj.get("events").isJsonArray()) {
                    JsonArray events = configObj.getAsJsonArray("events");
                    profile.config = new ProfileConfig();
                    for (JsonElement event : events) {
                        JsonObject eventObj = event.getAsJsonObject();
                        profile.config.events.put(
                                eventObj.get("name").getAsString(),
                                eventObj.get("pattern").getAsString());
                    }
                } else if (configObj.has("Events") && configObj.get("Events").isJsonArray()) {
                    JsonArray events = configObj.getAsJsonArray("Events");
                    profile.config = new ProfileConfig();
                    for (JsonElement event : events) {
                        JsonObject eventObj = event.getAsJsonObject();
                        profile.config.events.put(
                                eventObj.get("Name").getAsString(),
                                eventObj.get("Pattern").getAsString());
                    }
                }
            }
            return profile;
        }
    }
}
