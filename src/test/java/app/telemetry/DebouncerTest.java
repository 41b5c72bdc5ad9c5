/*
 * Drives a Debouncer by hand. A DebounceTask is registered in pendingTasks and scheduled on the
 * debouncer's scheduler, and its deadline is pushed back while the test holds the task's lock. The
 * test then checks that uploadEvents runs no sooner than delayMillis after the extension, that the
 * finished task leaves pendingTasks, and that it can no longer be extended.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;

public class DebouncerTest {

    /**
     * Records that uploadEvents ran and when; the latch lets the test wait for the flush, which
     * runs on another thread.
     */
    static final class Uploader implements Debouncer.Flusher<String>, EventUploader {
        final CountDownLatch uploaded = new CountDownLatch(1);
        final AtomicLong at = new AtomicLong();

        @Override
        public void uploadEvents() {
            at.set(System.currentTimeMillis());
            uploaded.countDown();
        }
    }

    @Test
    public void uploadWaitsUntilEventsSettleAndAStartedTaskCannotBeExtended() throws Exception {
        Uploader uploader = new Uploader();
        Debouncer<String> debouncer = new Debouncer<>(uploader);
        Debouncer<String>.DebounceTask task = debouncer.new DebounceTask();
        // Registered by its key so that the emptiness check below shows the task was dropped after
        // running.
        debouncer.pendingTasks.put(task.key, task);

        long extendedAt;
        // Holding the task's lock from before it is scheduled keeps a slow machine from starting
        // the flush before the extension.
        synchronized (task.lock) {
            debouncer.scheduler.schedule(task, debouncer.delayMillis, TimeUnit.MILLISECONDS);
            // The 40 ms sleep places the extension part way into the first delay, so the upload
            // time must be measured from the extension rather than from scheduling.
            Thread.sleep(40);
            extendedAt = System.currentTimeMillis();
            assertTrue(task.extendDeadline());
        }

        assertTrue(uploader.uploaded.await(5, TimeUnit.SECONDS));
        assertTrue(uploader.at.get() - extendedAt >= debouncer.delayMillis);
        // Polls up to 200 times at 10 ms, about two seconds, since leaving pendingTasks may come
        // after the upload signal.
        for (int i = 0; i < 200 && !debouncer.pendingTasks.isEmpty(); i++) Thread.sleep(10);
        assertEquals(0, debouncer.pendingTasks.size());
        assertFalse(task.extendDeadline());
        // shutdownNow stops the scheduler's threads so they do not outlive the test.
        debouncer.scheduler.shutdownNow();
    }
}
