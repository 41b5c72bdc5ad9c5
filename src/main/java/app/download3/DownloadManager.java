/*
 * Keeps at most one download task per issue and runs them all on a shared pool of four
 * low-priority threads. submit finds or creates the task and starts it. Licensed books are keyed
 * by content id and other issues by publish timestamp. An existing task gets the new issue object
 * before starting. The cancel methods look a task up in the matching map and cancel it if it is
 * present.
 */
package app.download3;

import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.books3.LicenseDownloadTask;
import app.books3.LicensedBook;
import app.connection.TaskExecutor;
import app.document.DocumentDownloader;
import app.document.DocumentItem;
import app.download2.Issue;
import app.download2.IssueDownloader;
import androidx.collection.LongSparseArray;

/**
 * Manage scheduling and execution of issue download tasks.
 *
 */
public final class DownloadManager {

    /**
     * Core and maximum size are both 4, so at most four downloads run at once. Queued work waits
     * in a priority queue ordered by natural ordering, on threads from PriorityThreadFactory.
     */
    public final TaskExecutor executor = new TaskExecutor(TAG, new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(), new PriorityThreadFactory()));

    public final HashMap<String, IssueDownloader> tasksByCid = new HashMap<>();
    public final LongSparseArray<IssueDownloader> tasksById = new LongSparseArray<>();

    public final void submit(Issue item) {
        IssueDownloader task;

        if (item instanceof LicensedBook) {
            synchronized (tasksByCid) {
                task = tasksByCid.get(item.getCid());

                if (task == null) {
                    task = new LicenseDownloadTask(item, executor);
                    tasksByCid.put(item.getCid(), task);
                } else {
                    task.issue = item;
                }
            }
        } else {
            synchronized (tasksById) {
                // Other issues are keyed by publish timestamp, so cancelById expects that
                // timestamp as its id.
                task = tasksById.get(item.getPublishTimestamp(), null);

                if (task == null) {
                    if (item instanceof DocumentItem) {
                        task = new DocumentDownloader((DocumentItem) item, executor);
                    } else {
                        task = new IssueDownloader(item, executor);
                    }

                    tasksById.put(item.getPublishTimestamp(), task);
                } else {
                    task.issue = item;
                }
            }
        }

        // Called outside both locks, for new and reused tasks alike.
        task.start();
    }

    public final void cancelById(long itemId) {
        synchronized (tasksById) {
            IssueDownloader task = tasksById.get(itemId, null);

            if (task != null) {
                task.cancel();
            }
        }
    }

    public final void cancelByCid(String cid) {
        synchronized (tasksByCid) {
            IssueDownloader task = tasksByCid.get(cid);

            if (task != null) {
                task.cancel();
            }
        }
    }

    private static final String TAG = "DownloadManager";
}
