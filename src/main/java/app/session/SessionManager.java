package app.session;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import auth.AuthState;

import jp.Intrinsics;

import pb.PingEventSender;

import kotlin.collections.MapsKt;

/**
 * Holds per-session state; headers, params and pending start empty, while the other fields stay
 * null until assigned elsewhere.
 */
public final class SessionManager {

    public final PingEventSender storage;

    public LinkedHashMap headers;
    public LinkedHashMap params;
    public ArrayList pending;
    public String token;
    public AuthState session;
    public jb.a_2 user;
    public String userId;
    public Integer count;

    public SessionManager(PingEventSender storage) {
        Intrinsics.f(storage, "storage");
        this.storage = storage;
        this.pending = new ArrayList();
        this.headers = new LinkedHashMap();
        this.params = new LinkedHashMap();
    }

    /**
     * Each call yields a fresh AuthState with a random UUID id and the current time;
     * nothing is stored on this manager.
     */
    public final AuthState createSession() {
        String id = UUID.randomUUID().toString();
        Intrinsics.e(id, "randomUUID().toString()");
        long now = System.currentTimeMillis();
        return new AuthState(id, now);
    }

    /**
     * Callers get a copy of the live map rather than the field itself.
     */
    public final Map<String, String> getHeaders() {
        return MapsKt.toMap(this.headers);
    }

    public final Map<String, String> getParams() {
        return MapsKt.toMap(this.params);
    }
}
