/*
 * Thread pool for image tasks that keeps at most one tracked task per view. execute cancels the
 * task already registered under the same taskId and registers the new one in the manager's shared
 * map, and afterExecute removes the entry when a task finishes. Every submitted Runnable must be a
 * BitmapTask or the casts throw.
 */
package app.imageloader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageLoaderExecutor extends ThreadPoolExecutor {

    public final ImageLoaderManager manager;

    public ImageLoaderExecutor(ImageLoaderManager manager,
                 int corePoolSize,
                 int maximumPoolSize,
                 BlockingQueue<Runnable> workQueue,
                 ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, workQueue, threadFactory);
        this.manager = manager;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        BitmapTask task = (BitmapTask) r;
        manager.tasks.remove(task.taskId());
        super.afterExecute(r, t);
    }

    @Override
    public void execute(Runnable command) {
        BitmapTask task = (BitmapTask) command;
        // a newer task for the same view replaces the pending one
        manager.cancel(manager.tasks.get(task.taskId()));
        manager.tasks.put(task.taskId(), task);
        super.execute(task);
    }
}
