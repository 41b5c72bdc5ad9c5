/*
 * Holds back an upload until 100 ms pass with no further activity, using one shared scheduler
 * thread. Each DebounceTask keeps a deadline that extendDeadline pushes forward; when the task
 * runs before that deadline, it reschedules itself for the time left. Once the deadline has
 * passed, the task marks itself finished, calls the listener's uploadEvents and removes its key
 * from pendingTasks.
 */
package app.telemetry;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Debouncer<T> {
    public final ScheduledExecutorService scheduler;
    public final int delayMillis;
    public final ConcurrentHashMap<T, DebounceTask> pendingTasks;
    public final Flusher<T> listener;

    public Debouncer(Flusher<T> action) {
        scheduler = Executors.newScheduledThreadPool(1);
        pendingTasks = new ConcurrentHashMap<>();
        listener = action;
        delayMillis = 100;
    }

    public interface Flusher<T> {
    }

    public final class DebounceTask implements Runnable {
        public final T key;
        public long deadline;
        public final Object lock;

        public DebounceTask() {
            key = (T)"uploadEvents";
            lock = new Object();

            extendDeadline();
        }

        public boolean extendDeadline() {
            synchronized (lock) {
                // A negative deadline means the task has already fired, so false reports that it
                // can no longer be extended.
                if (deadline < 0) {
                    return false;
                }

                deadline = System.currentTimeMillis() + delayMillis;
                return true;
            }
        }

        @Override
        public void run() {
            synchronized (lock) {
                // Example: if the deadline was extended to 100 ms from the start and the task runs
                // at 60 ms, delay is 40, so it reschedules itself 40 ms out.
                long delay = deadline - System.currentTimeMillis();
                if (delay > 0) {
                    scheduler.schedule(this, delay, TimeUnit.MILLISECONDS);
                } else {
                    // This is set before uploading. A concurrent extendDeadline waits on the same
                    // lock, then sees -1 and fails instead of extending a task that has fired.
                    deadline = -1;

                    try {
                        ((EventUploader) listener).uploadEvents();
                    } finally {
                        // Placed in finally so the map entry is removed even when uploadEvents
                        // throws.
                        pendingTasks.remove(key);
                    }
                }
            }
        }
    }
}
