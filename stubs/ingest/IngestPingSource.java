// Stands in for the Compass analytics SDK's ping source (the code's name kept): it builds no ping, so nothing is sent.
package ingest;

import api.IngestClient;
import app.session.SessionManager;
import pb.PingEventSender;

public final class IngestPingSource {
    public final IngestClient client;
    public final SessionManager repository;
    public final PingEventSender store;

    public IngestPingSource(IngestClient client, SessionManager repository, PingEventSender store) {
        this.client = client;
        this.repository = repository;
        this.store = store;
    }

    public Object buildPingData(lb.b_2 state) {
        return null;
    }

    public void sendPing(Object data) {
    }
}
