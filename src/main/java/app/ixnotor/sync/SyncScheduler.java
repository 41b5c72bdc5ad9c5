package app.ixnotor.sync;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;
import androidx.work.PeriodicWorkRequest;
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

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
        WorkManager workManager = WorkManager.getInstance(context);

        if (PressReaderApp.getInstance().getServerConfig().isIxnoTor()) {
            TimeUnit unit = TimeUnit.HOURS;

            // create work request
            // R8 folded the worker and the repeat interval into the builder; the interval is lost, 1 stands in.
            PeriodicWorkRequest uploadWorkRequest = new PeriodicWorkRequest.Builder(DQSyncWorker.class, 1, unit).build();

            // enqueue the unique sync work, replacing any existing one
            // The policy is fixed to REPLACE: rescheduling supersedes any pending request instead
            // of keeping it.
            ExistingPeriodicWorkPolicy existingPolicy = ExistingPeriodicWorkPolicy.REPLACE;
            workManager.enqueueUniquePeriodicWork("sync_work", existingPolicy, uploadWorkRequest);

            // Return early so the cancel branch below only runs when auto delivery is disabled.
            return;
        }

        // Cancel the unique sync work
        workManager.cancelUniqueWork("sync_work");
    }
}
