package app.telemetry;

/**
 * Sends the queued telemetry events; the debouncer calls it once the events have settled.
 */
public interface EventUploader {
    void uploadEvents();
}
