package app.analytics3;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Reading events of one view ("Articles", "Radio", ...) waiting to be sent as one batch, with the
 * device, os, application and session descriptions every batch carries.
 */
public final class EventBatch implements Cloneable {
    public static JsonObject device;
    public static JsonObject os;
    public static JsonObject application;
    public static JsonObject session;

    public final String view;
    public final int type;
    public ArrayList<ReadEvent> pendingEvents = new ArrayList<>();
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    public String userCurrentTime;
    public String userTimeOffset;

    public EventBatch(String view, int type) {
        this.view = view;
        this.type = type;
    }

    public final boolean hasContent() {
        return !pendingEvents.isEmpty();
    }

    /**
     * A copy with its own list of the events queued now.
     */
    @Override
    public final EventBatch clone() {
        try {
            EventBatch copy = (EventBatch) super.clone();
            copy.pendingEvents = new ArrayList<>(pendingEvents);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
