// Stands in for the Compass analytics SDK's event emitter (the code's name kept): it holds its source and emits nothing.
package app.ping;

import ingest.IngestEventSource;

public final class EventEmitter {
    public final IngestEventSource source;

    public EventEmitter(IngestEventSource source) {
        this.source = source;
    }
}
