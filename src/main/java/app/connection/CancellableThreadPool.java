/*
 * Thread pool used by TaskExecutor that drops CancellableTask instances already flagged as
 * cancelled at submission.
 */
package app.connection;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CancellableThreadPool extends ThreadPoolExecutor {
    public CancellableThreadPool(int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> runnableBlockingQueue, ThreadFactory threadFactory) {
        // Threads beyond the core count are created only once the queue is full, and they exit
        // after one idle second.
        super(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, runnableBlockingQueue, threadFactory);
    }

    @Override
    public final void execute(Runnable command) {
        // Tasks cancelled before submission are skipped
        if (!(command instanceof TaskExecutor.CancellableTask && ((TaskExecutor.CancellableTask) command).isCancelled())) {
            super.execute(command);
        }
    }
}
