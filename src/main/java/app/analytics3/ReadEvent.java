package app.analytics3;

import com.google.gson.JsonObject;

/**
 * One timed reading event; ReadingTracker stamps its start and durations before it is queued in an
 * EventBatch, and each event is sent as the JSON object toJson builds.
 */
public abstract class ReadEvent {
    public String startTime;
    public long duration;
    public long readingDuration;

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("startTime", startTime);
        json.addProperty("duration", duration);
        json.addProperty("readingDuration", readingDuration);
        return json;
    }
}
