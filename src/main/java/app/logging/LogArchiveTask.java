/*
 * Builds an archive of the app's logs when called. It zips a logcat dump and each file in the
 * fallback directory's logs folder that passes FileFilters.LOG_FILES into a temporary file named
 * after the current time. It then passes that zip through a jp.h_2 transformer with the configured
 * logArchiveKey. The output goes to a new file in the logs subdirectory, which call() returns. The
 * shared instance holds no state.
 */
package app.logging;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.zip.ZipOutputStream;

import app.connection.StorageUtils;
import app.di3.PressReaderApp;
import filefilters.FileFilters;
import app.io.FileIO;
import kotlin.io.CloseableKt;

public final class LogArchiveTask implements Callable {

    public static final LogArchiveTask instance = new LogArchiveTask();

    @Override
    public final Object call() throws IOException, java.security.InvalidKeyException {
        File fileToLog = new File(StorageUtils.getFallbackDirectory(PressReaderApp.getInstance().applicationContext), System.currentTimeMillis() + "");
        // If zipping throws, the exception leaves call() before the delete below, and only this
        // deleteOnExit removes the temporary file.
        fileToLog.deleteOnExit();
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(fileToLog)));
        Throwable zipFailure = null;
        try {
            // With -d, logcat dumps the current buffer and exits, so the copy ends when the output
            // does. The -v long option prints each entry's header on its own line.
            Process logcat = Runtime.getRuntime().exec("logcat -d -v long");

            BufferedInputStream inputStream = new BufferedInputStream(logcat.getInputStream());
            Throwable logcatFailure = null;
            try {
                FileIO.copy(zipOutputStream, "logcat", inputStream);
            } catch (Throwable th) {
                logcatFailure = th;
                throw th;
            } finally {
                CloseableKt.closeFinally(inputStream, logcatFailure);
            }
            File dir = new File(StorageUtils.getFallbackDirectory(PressReaderApp.getInstance().applicationContext), "logs");
            // list returns null when the folder is missing or cannot be read, so in that case only
            // the logcat dump is archived.
            String[] list = dir.list(FileFilters.LOG_FILES);
            if (list != null) {
                for (String fileName : list) {
                    FileInputStream inputStream2 = new FileInputStream(new File(dir, fileName));
                    Throwable copyFailure = null;
                    try {
                        FileIO.copy(zipOutputStream, fileName, inputStream2);
                    } catch (Throwable th) {
                        copyFailure = th;
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(inputStream2, copyFailure);
                    }
                }
            }
        } catch (Throwable th) {
            zipFailure = th;
            throw th;
        } finally {
            // Closing here writes the zip's central directory before the transform reads the file.
            // Reading it any earlier would see an incomplete archive.
            CloseableKt.closeFinally(zipOutputStream, zipFailure);
        }

        // The name is "Logs " followed by Date.toString(), which contains spaces and colons.
        File logFile = new File(StorageUtils.getSubdirectory("logs"), "Logs " + new Date());
        try {
            jp.h_2 transformer = new jp.h_2();
            String key = PressReaderApp.getInstance().generalInfo.logArchiveKey;
            FileInputStream fileInputStream = new FileInputStream(fileToLog);
            Throwable readFailure = null;
            try {
                OutputStream outputStream = new FileOutputStream(logFile);
                Throwable writeFailure = null;
                try {
                    transformer.l(fileInputStream, outputStream, key);
                    outputStream.flush();
                } catch (Throwable th) {
                    writeFailure = th;
                    throw th;
                } finally {
                    // The output file closes before the input zip, because the try blocks are
                    // nested.
                    CloseableKt.closeFinally(outputStream, writeFailure);
                }
            } catch (Throwable th) {
                readFailure = th;
                throw th;
            } finally {
                CloseableKt.closeFinally(fileInputStream, readFailure);
            }
        } finally {
            // the temporary zip is removed whether or not the copy succeeded
            fileToLog.delete();
        }
        logFile.deleteOnExit();
        return logFile;
    }
}
