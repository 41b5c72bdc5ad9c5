// Stands in for Google Play services' API descriptor: its client builder, client key and name (the last two under the names the code uses).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import common.ClientConfig;

public final class Api<O> {
    public final AbstractClientBuilder a;
    public final Object b;
    public final String c;

    public Api(String name, AbstractClientBuilder clientBuilder, Object clientKey) {
        this.c = name;
        this.a = clientBuilder;
        this.b = clientKey;
    }

    public abstract static class BaseClientBuilder<O> {
        /**
         * The scopes that the options bring along; none unless a builder says otherwise.
         */
        public List<Scope> getImpliedScopes(O options) {
            return Collections.emptyList();
        }
    }

    public abstract static class AbstractClientBuilder<C extends Client, O> extends BaseClientBuilder<O> {
        public abstract C buildClient(Context context, Looper looper, ClientConfig config, O options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }

    public interface Client {
        boolean requiresSignIn();
    }
}
