/*
 * Builds the PingEventSender behind Services.store from the application context, with its work
 * dispatched on coroutine IO threads.
 */
package app.ingest;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import pb.PingEventSender;
import kotlinx.coroutines.Dispatchers;

/**
 * Create a {@link PingEventSender}
 *
 */
public final class StoreFactory extends Lambda implements Function0 {
    public static final StoreFactory instance = new StoreFactory();

    public StoreFactory() {
        super(0);
    }

    public Object invoke() {

        Context context = Services.appContext;
        // Throwing here leaves the Lazy uninitialized, so a later access after appContext is set
        // retries.
        if (context == null) {
            throw new IllegalStateException("Required value was null.".toString());
        } else {
            return new PingEventSender(context, Dispatchers.getIO());
        }
    }
}
