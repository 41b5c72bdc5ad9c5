/*
 * Deletes the data folder under the external storage root, if it exists, after blocking the
 * running thread for ten seconds; an interrupted wait is logged and skips the delete.
 */
package app.connection;

import android.os.Environment;

import java.io.File;

import app.io.FileIO;
import timber.log.Timber;

public final class DelayedFileDeleteTask extends TaskExecutor.CancellableTask {
    /**
     * 10000 ms is the ten-second wait before deleting.
     */
    public final long delayMillis = 10000L;

    @Override
    public final void run() {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                file = new File(file, StorageUtils.dataDirName);
                if (file.exists()) {
                    long delay = this.delayMillis;
                    if (delay > 0) {
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            Timber.e(e);
                            return;
                        }
                    }
                    FileIO.delete(file);
                }
            }

    }
}
