/*
 * Creates download-pool threads, named through the parent factory with the DownloadManager tag, at
 * Thread.MIN_PRIORITY.
 */
package app.download3;

import app.connection.TaskExecutor;

public final class PriorityThreadFactory extends TaskExecutor.NamedThreadFactory {

    public PriorityThreadFactory() {
        super(TAG);
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = super.newThread(r);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }

    private static final String TAG = "DownloadManager";
}
