// Stands in for the Compass analytics SDK's event source (the code's name kept): it sends no events.
package ingest;

import api.IngestClient;
import app.session.SessionManager;
import pb.PingEventSender;

public final class IngestEventSource {
    public final IngestClient client;
    public final SessionManager repository;
    public final PingEventSender store;

    public IngestEventSource(IngestClient client, SessionManager repository, PingEventSender store) {
        this.client = client;
        this.repository = repository;
        this.store = store;
    }
}
