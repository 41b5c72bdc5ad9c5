package app.ixnotor.sync;

import android.content.Context;

import j2.e;
import j2.f_2;
import j2.r_2;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import k2.j_2;

import app.di3.PressReaderApp;

/**
 * Enqueues or cancels the single unique work named "sync_work", depending on whether the server
 * config enables auto delivery.
 */
public final class SyncScheduler {
    /**
     * Method for Auto Delivery Worker Scheduling
     *
     * @param context - Context
     */
    public static void scheduleSync(Context context) {

        // get WorkManager
        j_2 workManager = j_2.f(context);

        if (PressReaderApp.getInstance().getServerConfig().isIxnoTorEnabled()) {
            TimeUnit unit = TimeUnit.HOURS;

            // create work request
            r_2 uploadWorkRequest = (r_2) new r_2.a_2().a();

            // enqueue the unique sync work, replacing any existing one
            e existingPolicy = e.REPLACE;
            // The policy is fixed to REPLACE, so this always resolves to REPLACE; rescheduling
            // supersedes any pending request instead of keeping it.
            f_2 workPolicy = existingPolicy == e.KEEP ? f_2.KEEP : f_2.REPLACE;
            new k2.f_2(workManager, "sync_work", workPolicy, Collections.singletonList(uploadWorkRequest), null).f();

            // Return early so the cancel branch below only runs when auto delivery is disabled.
            return;
        }

        // Cancel the unique sync work
        t2.b_2 cancelRunnable = new t2.b_2(workManager, "sync_work", true);
        ((v2.b_2) workManager.d).a(cancelRunnable);
    }
}
