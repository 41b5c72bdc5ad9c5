/*
 * Background cleanup job that first deletes expired files under the cache directory. It then
 * removes files older than seven days from the temp and store_thumbnail subdirectories, plus old
 * issue files through CacheCleaner. Each of the last three steps has its own try block, so a
 * failure there is logged and the next step still runs.
 */
package app.connection;

import app.drm.CacheCleaner;

import java.io.File;
import java.util.Calendar;
import timber.log.Timber;

public final class CacheCleanupTask extends TaskExecutor.CancellableTask {

    @Override
    public final void run() {
        File cacheDir = StorageUtils.getCacheDirectory();
        StorageUtils.deleteExpiredFilesRecursively(cacheDir);

        try {
            Calendar compareDate = Calendar.getInstance();
            // The cutoff is now minus seven calendar days in local time. A run on the 10th at noon
            // passes the 3rd at noon.
            compareDate.add(Calendar.DATE, -7);
            File dir = StorageUtils.getSubdirectory("temp");
            CacheCleaner.deleteFilesOlderThan(dir, compareDate.getTimeInMillis());
        } catch (Exception | Error e) {
            Timber.e(e);
        }

        try {
            CacheCleaner.deleteOldIssueFiles();
        } catch (Exception | Error e) {
            Timber.e(e);
        }

        try {
            Calendar compareDate = Calendar.getInstance();
            compareDate.add(Calendar.DATE, -7);
            File dir = StorageUtils.getSubdirectory("store_thumbnail");
            CacheCleaner.deleteFilesOlderThan(dir, compareDate.getTimeInMillis());
        } catch (Exception | Error e) {
            Timber.e(e);
        }
    }


}
