/*
 * Static storage helpers for the app. They track whether external storage is readable or writable
 * and notify registered listeners. They also choose the data and cache directories, report
 * filesystem sizes and delete files older than a week. updateStorageState sets the two flags that
 * getDataDir reads; both stay false until it first runs. appContext and dataDirName are shared
 * static state and must be set before the directory helpers are used.
 */
package app.connection;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import app.di3.PressReaderApp;
import timber.log.Timber;

public final class StorageUtils {
    public static StorageStateReceiver receiver;
    // devices whose data lives under the system media directory
    public static final String[] unsupportedModels = {"NookColor", "NOOKColor", "LogicPD Zoom2"};
    /**
     * Name of the data folder appended under whichever base directory getDataDir picks;
     * DelayedFileDeleteTask deletes the same folder under the storage root.
     */
    public static String dataDirName;
    public static Context appContext;
    public static boolean externalReadable = false;
    public static boolean externalWritable = false;
    /**
     * Notified in insertion order by updateStorageState; a listener added twice is notified twice,
     * and remove drops one occurrence.
     */
    public static final LinkedList storageListeners = new LinkedList();

    /**
     * Walks directories depth-first and applies deleteIfOld to each regular file. Directories
     * themselves are never deleted; null, missing or unlistable paths are skipped.
     */
    public static void deleteExpiredFilesRecursively(final File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                deleteIfOld(file);
            } else {
                final File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (final File subFile : files) {
                        if (subFile.isDirectory()) {
                            deleteExpiredFilesRecursively(subFile);
                        } else {
                            deleteIfOld(subFile);
                        }
                    }
                }
            }
        }
    }

    // deletes files not modified within the last seven days
    public static void deleteIfOld(final File file) {
        // 604800000 ms is 7 × 24 × 3600 × 1000; because of Math.abs, a timestamp more than seven
        // days in the future also qualifies.
        if (file.isFile() && Math.abs(System.currentTimeMillis() - file.lastModified()) > 604800000) {
            file.delete();
        }
    }

    public static File getCacheDirectory() {
        try {
            // The external cache is used only if it exists; any error while reading it is logged,
            // and the internal cache is returned instead.
            final File cacheDir = appContext.getExternalCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                return cacheDir;
            }
        } catch (Throwable e) {
            Timber.e(e);
        }
        return appContext.getCacheDir();
    }

    public static File getSubdirectory(final String child) {
        // A null or empty child returns the cache directory itself; otherwise the subfolder is
        // created if needed.
        if (child != null && child.length() != 0) {
            final File dir = new File(getCacheDirectory(), child);
            dir.mkdirs();
            return dir;
        }
        return getCacheDirectory();
    }

    public static File getDataDir(final boolean external) {
        // Defaults to true when the preference has never been set.
        final boolean b = PressReaderApp.getInstance().getServerConfig().prefs.getBoolean("check_old_data_dir", true);
        File dir;
        // The external branch is taken when external storage suits the request, or whenever the
        // config does not ask for internal memory. For example, external=false with storage
        // mounted read-only still goes external.
        if ((external && StorageUtils.externalWritable) || (!external && StorageUtils.externalReadable) || !PressReaderApp.getInstance().getServerConfig().isUseInternalMemory()) {
            dir = Environment.getExternalStorageDirectory();
            // With the check on, an existing data folder at the storage root is kept; otherwise
            // the app-specific external files directory is used.
            if (b) {
                final File file = new File(dir, StorageUtils.dataDirName);
                if (!file.exists()) {
                    dir = appContext.getExternalFilesDir((String) null);
                }
            } else {
                dir = appContext.getExternalFilesDir((String) null);
            }
            // getExternalFilesDir can return null, in which case the storage root is the last
            // resort.
            if (dir == null) {
                dir = Environment.getExternalStorageDirectory();
            }
        } else {
            dir = getFallbackDirectory(appContext);
        }
        final File file2 = new File(dir, StorageUtils.dataDirName);
        // Only external requests create the folder; for external=false the returned File may not
        // exist.
        if (external && !file2.exists()) {
            file2.mkdirs();
        }
        return file2;
    }

    public static File getFallbackDirectory(final Context context) {
        // Build.MODEL must match a listed entry exactly, case included.
        return Arrays.asList(StorageUtils.unsupportedModels).contains(Build.MODEL) ? new File(Environment.getRootDirectory(), "media") : context.getFilesDir();
    }

    public static long getStorageSize(final boolean total, final File file) {
        if (file.exists()) {
            long totalBlocksOrAvailableBlocks;
            long blockSize;
            try {
                final StatFs statFs = new StatFs(file.getPath());
                // The result is block count times block size; for example, 1000 available blocks
                // of 4096 bytes give 4096000.
                totalBlocksOrAvailableBlocks = (total ? statFs.getBlockCountLong() : statFs.getAvailableBlocksLong());
                blockSize = statFs.getBlockSizeLong();
            } catch (IllegalArgumentException ex) {
                Timber.e(ex);
                // An IllegalArgumentException from StatFs and a missing file both yield 0.
                return 0L;
            }
            return totalBlocksOrAvailableBlocks * blockSize;
        }
        return 0L;
    }


    public static void updateStorageState() {
        final String externalStorageState = Environment.getExternalStorageState();
        // mounted sets both flags, mounted_ro sets only readable, and every other state clears
        // both.
        if ("mounted".equals(externalStorageState)) {
            StorageUtils.externalWritable = true;
            StorageUtils.externalReadable = true;
        } else if ("mounted_ro".equals(externalStorageState)) {
            StorageUtils.externalReadable = true;
            StorageUtils.externalWritable = false;
        } else {
            StorageUtils.externalWritable = false;
            StorageUtils.externalReadable = false;
        }
        // Listeners are called on every update, even when the flags did not change.
        final Iterator iterator = StorageUtils.storageListeners.iterator();
        while (iterator.hasNext()) {
            ((StorageChangeListener) iterator.next()).onStorageStateChanged();
        }
    }

    public static StorageChangeListener addListener(final StorageChangeListener storageChangeListener) {
        StorageUtils.storageListeners.add(storageChangeListener);
        return storageChangeListener;
    }

    public static void removeListener(final StorageChangeListener storageChangeListener) {
        StorageUtils.storageListeners.remove(storageChangeListener);
    }

    public interface StorageChangeListener {
        void onStorageStateChanged();
    }
}
