// Stands in for Google Play services' API client: the set of clients made and the builder whose settings the code reads (under the names the code uses).
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import android.os.Looper;

public abstract class GoogleApiClient {
    public static final Set<GoogleApiClient> a = Collections.newSetFromMap(new WeakHashMap<>());

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Holds settings only: no addApi or build, which the library's builder has, so no client is
     * made from it.
     */
    public static final class Builder {
        public final Set<Scope> a = new HashSet<>();
        public final Set<Scope> b = new HashSet<>();
        public final String c;
        public final String d;
        public final Map<Api, Object> e_3 = new HashMap<>();
        public final Context f;
        public final Map<Api, Object> g = new HashMap<>();
        public int h = -1;
        public Looper i;
        public GoogleApiAvailability j = GoogleApiAvailability.getInstance();
        public Api.AbstractClientBuilder k;
        public final ArrayList<ConnectionCallbacks> l = new ArrayList<>();
        public final ArrayList<OnConnectionFailedListener> m = new ArrayList<>();

        public Builder(Context context) {
            this.f = context;
            this.i = context.getMainLooper();
            this.c = context.getPackageName();
            this.d = context.getClass().getName();
        }
    }
}
