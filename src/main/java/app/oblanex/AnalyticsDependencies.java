package app.oblanex;

import api.IngestClient;

import app.session.SessionManager;

import pb.PingEventSender;

/**
 * The ping store, session repository and ingest client that the tracker works with, bundled once
 * from Services.
 */
public final class AnalyticsDependencies {
    public final PingEventSender store;
    public final SessionManager repository;
    public final IngestClient client;

    public AnalyticsDependencies(PingEventSender store, SessionManager repository, IngestClient client) {
        this.store = store;
        this.repository = repository;
        this.client = client;
    }
}
