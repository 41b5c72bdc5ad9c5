/*
 * Wraps a thread pool for CancellableTask jobs. The shared instance uses a CancellableThreadPool
 * with a 128-slot queue and names each thread after its title. cancel flags a task and removes it
 * from the queue, and that pool skips flagged tasks at submission. A task that is already running
 * only stops if its own run checks isCancelled.
 */
package app.connection;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import timber.log.Timber;

public class TaskExecutor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static class NamedThreadFactory implements ThreadFactory {

        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String name) {
            namePrefix = name + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Thread names count up from 1, for example PRCommon-thread-1, then PRCommon-thread-2.
            Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset to non-daemon and normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }

    }

    public static abstract class CancellableTask implements Runnable {

        public final AtomicBoolean cancelled;

        public CancellableTask() {
            this.cancelled = new AtomicBoolean();
        }

        public void markCancelled() {
            cancelled.set(true);
        }

        public final boolean isCancelled() {
            return cancelled.get();
        }

    }

    /**
     * On a 4-core device this gives 9 core threads and up to 17 threads in total.
     */
    public static TaskExecutor instance = new TaskExecutor("PRCommon", CPU_COUNT * 2 + 1, CPU_COUNT * 4 + 1);

    public ThreadPoolExecutor executor;

    public TaskExecutor(String title, int poolSize, int maxPoolSize) {
        this.executor = new CancellableThreadPool(poolSize, maxPoolSize, new LinkedBlockingQueue<>(128), new NamedThreadFactory(title));
    }

    /**
     * Accepts any pool. With a plain ThreadPoolExecutor, cancelled tasks are not skipped on
     * execute.
     */
    public TaskExecutor(String title, ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public final void execute(CancellableTask task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            Timber.e(e);
        }
    }

    public final void cancel(CancellableTask task) {
        if (task != null) {
            task.markCancelled();
            // remove only takes the task out of the queue; a task that is already running keeps
            // going.
            executor.remove(task);
        }
    }

}
