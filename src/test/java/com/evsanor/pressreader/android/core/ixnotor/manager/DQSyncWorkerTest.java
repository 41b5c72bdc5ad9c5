/*
 * Runs DQSyncWorker.doWork on a daemon thread against the app that AppTestRunner starts, with
 * ixnotor switched on in the server config and an issue with flags.set(2) added to storage. It
 * requires the worker to return success within 30 seconds rather than keep waiting on that issue.
 */
package com.evsanor.pressreader.android.core.ixnotor.manager;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.di3.PressReaderApp;
import app.download2.Issue;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class DQSyncWorkerTest {
    @Test
    public void anIssueHeldBackByTheWifiRuleDoesNotKeepTheSyncWaiting() throws Exception {
        PressReaderApp app = PressReaderApp.getInstance();
        app.getServerConfig().setIxnoTor(true, true);
        // On the mobile network, with downloads over Wi-Fi only (the default): an unfinished issue whose sync is pending.
        Issue issue = new Issue();
        issue.flags.set(2);
        app.getStorage().getItems();
        app.getStorage().addItem(issue);

        // The positional arguments give empty input data, no tags, two zero counts and a
        // background executor that runs each task on the calling thread. The remaining
        // collaborators are null.
        DQSyncWorker worker = new DQSyncWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null));
        // doWork runs on its own thread and is read with a timed get, so a worker that blocks
        // forever fails the test after 30 s instead of hanging it. The thread is a daemon so that
        // a stuck worker does not keep the JVM alive.
        FutureTask<ListenableWorker.Result> work = new FutureTask<>(worker::doWork);
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
        assertEquals(ListenableWorker.Result.success(), work.get(30, TimeUnit.SECONDS));
    }
}
