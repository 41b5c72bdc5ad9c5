/*
 * Holds the context that ProvidersFactory.provideContext returns, rejecting null there.
 */
package app.di3;

import android.content.Context;

public final class ContextModule {

    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }
}
