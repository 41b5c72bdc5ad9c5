/*
 * Downloads one file into a target path, trying a list of candidate URLs in order and resuming
 * from any bytes already on disk with an HTTP Range request. run makes up to three attempts per
 * URL and moves to the next URL after a 404 or an exception. Progress goes to an optional listener
 * and as LibraryItemState events, and the result goes at most once to the completion listener.
 * markCancelled clears both listeners, so later callbacks find none. Tasks sort by descending
 * priority and are equal when they share a target, and a static last-error id keeps the same error
 * toast from showing twice in a row.
 */
package app.download3;

import android.net.TrafficStats;

import com.evsanor.ledevoirandroid.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.download2.Issue;

import app.di3.PressReaderApp;

import app.connection.StorageUtils;
import app.connection.NetworkUtils;
import app.connection.TaskExecutor;

import app.event.LibraryItemState;

import bus.EventBus;

import app.io.FileIO;

import util.BundleUtils;

import logging.Logger;
import timber.log.Timber;

/**
 * Comparable is raw, so compareTo casts its argument and throws ClassCastException for anything
 * that is not a DownloadTask.
 */
public final class DownloadTask extends TaskExecutor.CancellableTask implements Comparable
{
    /**
     * Higher values sort first in compareTo, and values of 10 or more keep canStream false.
     */
    public final int priority;
    public final File target;
    /**
     * Held in atomic references so markCancelled can clear them while run reads them; each reader
     * copies the listener into a local before calling it.
     */
    public final AtomicReference<ProgressListener> progressListener;
    public final AtomicReference<CompletionListener> completionListener;
    /**
     * Candidate sources, tried in list order; the constructor turns null into an empty list, and
     * run then goes straight to the final result.
     */
    public List<String> urls;
    public Issue issue;
    /**
     * Resource id of the last error shown, shared by all tasks; showError skips a call with the
     * same id.
     */
    public static volatile int lastErrorRes;

    public DownloadTask(final int priority, final List<String> urls, final File target, final Issue issue) {
        this.progressListener = new AtomicReference<ProgressListener>();
        this.completionListener = new AtomicReference<CompletionListener>();
        this.priority = priority;
        this.urls = urls;
        if (this.urls == null) {
            this.urls = new ArrayList<String>();
        }
        this.target = target;
        this.issue = issue;
    }

    /**
     * Example: two storage failures in a row show one toast, but a no-space error between them
     * lets the storage message show again.
     */
    public static void showError(final int lastErrorRes) {
        if (DownloadTask.lastErrorRes == lastErrorRes) {
            return;
        }
        DownloadTask.lastErrorRes = lastErrorRes;
        BundleUtils.getMainHandler().post(new g0.ToastTask(PressReaderApp.getInstance().applicationContext, PressReaderApp.getInstance().applicationContext.getString(lastErrorRes), 6));
    }

    @Override
    public final void markCancelled() {
        // After the base class marks the task, clearing both listeners makes notifyCompleted and
        // the progress loop find null and skip their callbacks.
        super.markCancelled();
        this.progressListener.set(null);
        this.completionListener.set(null);
    }

    @Override
    public final int compareTo(final Object o) {
        // Compares the other task's priority to this one's, reversing natural order: a task with
        // priority 10 sorts before one with priority 5.
        return Integer.valueOf(((DownloadTask)o).priority).compareTo(this.priority);
    }

    @Override
    public final boolean equals(final Object o) {
        // Equality and hashCode depend only on the target file, so tasks with different URLs or
        // priorities but the same destination are equal.
        return o instanceof DownloadTask && this.target.equals(((DownloadTask)o).target);
    }

    /**
     * A listener exception is reported and swallowed so it cannot escape into run.
     */
    public final void notifyCompleted(final boolean b) {
        final CompletionListener completionListener = this.completionListener.get();
        if (completionListener == null) {
            return;
        }
        try {
            completionListener.onComplete(b, this.target);
        }
        catch (Exception ex) {
            Logger.report(ex);
        }
    }

    /**
     * When this is true, run stops before writing a body or right after a progress report, without
     * a completion callback. Example: downloads allowed, no forceDownload issue and priority 5
     * give true; priority 10 gives false.
     */
    public final boolean canStream() {
        final Issue issue = this.issue;
        return NetworkUtils.isDownloadAllowed() && (issue == null || !issue.forceDownload) && this.priority < 10;
    }

    @Override
    public final void run() {
        // A task cancelled before it starts exits without notifying.
        if (this.isCancelled()) {
            return;
        }
        // Creates the destination directory first so the FileOutputStream below can open the file.
        final File parentFile = this.target.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // stays false while every url was malformed or answered 404
        boolean resourceFound = false;
        // URLs act as fallbacks: the loop moves on after a malformed URL, a 404, an exception
        // other than a timeout, or three attempts that gave no result.
        for (int index = 0; index < this.urls.size(); index++) {
            if (this.isCancelled()) {
                return;
            }
            final URL url;
            try {
                url = new URL(this.urls.get(index));
            }
            catch (MalformedURLException ex) {
                Logger.report(ex);
                continue;
            }
            int attempt = 0;
            // An attempt is counted only when the response gave no result, such as a 416 or an
            // unhandled status, or after a socket timeout and its wait.
            while (attempt < 3) {
                try {
                    if (this.isCancelled()) {
                        return;
                    }
                    Logger.log.tag("DownloadTask");
                    Timber.v(this.target.getName() + " starting from " + url);
                    // resume from what is already on disk
                    long length;
                    if (this.target.exists()) {
                        length = this.target.length();
                    }
                    else {
                        length = 0L;
                    }
                    // Tags this thread's network traffic for Android traffic statistics.
                    TrafficStats.setThreadStatsTag(3);
                    HttpURLConnection httpURLConnection = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    InputStream inputStream = null;
                    // set when the listener is to be told the result after cleanup
                    Boolean completed = null;
                    try {
                        httpURLConnection = (HttpURLConnection)url.openConnection();
                        httpURLConnection.setInstanceFollowRedirects(true);
                        httpURLConnection.setRequestMethod("GET");
                        // Either timeout expiring raises SocketTimeoutException, which the catch
                        // below handles with a wait and another attempt.
                        httpURLConnection.setConnectTimeout(5000);
                        httpURLConnection.setReadTimeout(90000);
                        try {
                            // Failing to get the user agent is reported but does not stop the
                            // request.
                            httpURLConnection.setRequestProperty("User-Agent", PressReaderApp.getInstance().generalInfo.getUserAgent());
                        }
                        catch (Exception o) {
                            Logger.report(o);
                        }
                        if (length > 0L) {
                            // Example: 4000 bytes on disk sends Range bytes=4000-.
                            httpURLConnection.setRequestProperty("Range", "bytes=" + length + "-");
                        }
                        httpURLConnection.connect();
                        final int responseCode = httpURLConnection.getResponseCode();
                        if (this.isCancelled()) {
                            return;
                        }
                        // The break still runs the finally cleanup, then moves to the next url
                        // without setting resourceFound.
                        if (responseCode == 404) {
                            break;
                        }
                        resourceFound = true;
                        if (length > 0L && responseCode == 416) {
                            // the partial file is not usable, start over on the next attempt
                            this.target.delete();
                        }
                        else if (responseCode == 200 || responseCode == 206) {
                            // A 200 while resuming means the server sent the whole file, so
                            // counting restarts at zero and the file is opened below without
                            // append. Example: 4000 bytes on disk and a 200 with Content-Length
                            // 10000 give length 0 and contentLength 10000.
                            if (length > 0L && responseCode != 206) {
                                length = 0L;
                            }
                            final long contentLength;
                            if (responseCode == 200) {
                                contentLength = httpURLConnection.getContentLength();
                            }
                            else if (httpURLConnection.getContentLength() == -1) {
                                contentLength = -1L;
                            }
                            else {
                                contentLength = length + httpURLConnection.getContentLength();
                            }
                            // A 200 or 206 with no Content-Length gives -1 here, so the body is
                            // read. Example: 206 with 4000 bytes on disk and
                            // Content-Length 6000 gives 10000.
                            if (contentLength == length) {
                                completed = true;
                            }
                            else {
                                // Returning here skips the completion callback and leaves the file
                                // as it is.
                                if (this.canStream()) {
                                    return;
                                }
                                final byte[] array = new byte[65536];
                                try {
                                    // Appends when resuming from a 206, otherwise truncates the
                                    // file.
                                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(this.target, length != 0L), 65536);
                                }
                                catch (FileNotFoundException ex) {
                                    // A target that cannot be opened is shown as unavailable
                                    // storage and ends the task without a completion callback.
                                    Logger.report(ex);
                                    showError(R.string.error_storage_not_available);
                                    return;
                                }
                                inputStream = httpURLConnection.getInputStream();
                                final long currentTimeMillis = System.currentTimeMillis();
                                long downloadedBytes = 0L;
                                // Starting at zero makes the first chunk always trigger a report.
                                long lastProgressTime = 0L;
                                int read;
                                while (!this.isCancelled() && (read = inputStream.read(array)) >= 0) {
                                    bufferedOutputStream.write(array, 0, read);
                                    length += read;
                                    downloadedBytes += read;
                                    final ProgressListener progressListener = this.progressListener.get();
                                    if (progressListener == null) {
                                        continue;
                                    }
                                    // report at most once a second, and always at the end
                                    if (length != contentLength && Math.abs(System.currentTimeMillis() - lastProgressTime) < 1000L) {
                                        continue;
                                    }
                                    try {
                                        progressListener.onProgress(length, contentLength);
                                        final Issue issue = this.issue;
                                        if (issue != null) {
                                            // Each report also posts a LibraryItemState event when
                                            // the task has an issue.
                                            EventBus.instance.post(new LibraryItemState(issue));
                                        }
                                    }
                                    catch (Exception ex2) {
                                        Logger.report(ex2);
                                    }
                                    lastProgressTime = System.currentTimeMillis();
                                    // Checked after each report, so a task that becomes streamable
                                    // mid-download stops, and the finally block flushes the bytes
                                    // written so far.
                                    if (this.canStream()) {
                                        return;
                                    }
                                }
                                // A cancelled download posts a state event, then exits without a
                                // completion callback.
                                if (this.isCancelled()) {
                                    EventBus.instance.post(new LibraryItemState(this.issue));
                                    return;
                                }
                                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                                Logger.log.tag("DownloadTask");
                                // Speed is this session's bytes per second: 2,000,000 bytes in 500
                                // ms gives 4,000,000 per second, and the zero-elapsed case avoids
                                // dividing by zero.
                                Logger.log.verbose(this.target.getName() + " downloaded in " + elapsed + " ms with speed " + ((elapsed > 0L) ? FileIO.formatSize(downloadedBytes * 1000L / elapsed) : "BLINK OF EYE") + "/s from " + url.toString());
                                // A stream that ends early leaves completed false, so the listener
                                // is told of failure rather than the url being retried. A 200 or
                                // 206 with no Content-Length has -1 here and never matches.
                                completed = (length == contentLength);
                            }
                        }
                    }
                    catch (SocketTimeoutException ex3) {
                        Logger.log.tag("DownloadTask");
                        Logger.log.info(this.target.getName() + " from " + url.toString() + " " + ex3.getMessage());
                        // Exceptions go to the session provider only when the server config flag
                        // report_download_exceptions is set.
                        if (PressReaderApp.getInstance().applicationContext != null && PressReaderApp.getInstance().getServerConfig().prefs.getBoolean("report_download_exceptions", false)) {
                            PressReaderApp.getInstance().sessionProvider.recordException(ex3);
                        }
                        // wait before the next attempt
                        try {
                            Thread.sleep(30000L);
                        }
                        catch (InterruptedException ex4) {
                            // An interrupt during the wait ends the task without a completion
                            // callback.
                            Logger.log.tag("DownloadTask");
                            Logger.log.error(ex4);
                            return;
                        }
                    }
                    finally {
                        // Runs on every exit from the request, including return and break, so
                        // buffered bytes reach the disk and the connection is released.
                        if (bufferedOutputStream != null) {
                            try {
                                bufferedOutputStream.flush();
                                bufferedOutputStream.close();
                            }
                            catch (Throwable t) {
                                Logger.report(t);
                            }
                        }
                        FileIO.closeQuietly(inputStream);
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                    // A return inside the try skips this, so only a decided 200 or 206 outcome
                    // reaches the listener here.
                    if (completed != null) {
                        this.notifyCompleted(completed);
                        return;
                    }
                    ++attempt;
                }
                catch (IOException ex) {
                    Logger.log.tag("DownloadTask");
                    Logger.log.info(this.target.getName() + " from " + url.toString() + " " + ex.getMessage());
                    if (PressReaderApp.getInstance().applicationContext != null && PressReaderApp.getInstance().getServerConfig().prefs.getBoolean("report_download_exceptions", false)) {
                        PressReaderApp.getInstance().sessionProvider.recordException(ex);
                    }
                    // Storage counts as usable when internal memory is in use, or when external
                    // storage is both readable and writable.
                    final boolean storageAvailable = PressReaderApp.getInstance().getServerConfig().isUseInternalMemory() || (StorageUtils.externalReadable && StorageUtils.externalWritable);
                    final long freeBytes = StorageUtils.getStorageSize(false, StorageUtils.getDataDir(true));
                    if (!storageAvailable) {
                        showError(R.string.error_storage_not_available);
                        return;
                    }
                    // Less than 1 MiB free is shown as out of space; otherwise the I/O error is
                    // laid on this url and the next one is tried.
                    if (freeBytes < 1048576L) {
                        showError(R.string.dlg_no_space_on_device);
                        return;
                    }
                    break;
                }
                catch (Exception ex) {
                    // Any other exception abandons this url without a retry.
                    Logger.log.tag("DownloadTask");
                    Logger.log.info(this.target.getName() + " from " + url.toString() + " " + ex.getMessage());
                    if (PressReaderApp.getInstance().applicationContext != null && PressReaderApp.getInstance().getServerConfig().prefs.getBoolean("report_download_exceptions", false)) {
                        PressReaderApp.getInstance().sessionProvider.recordException(ex);
                    }
                    break;
                }
            }
        }
        // a missing index file is not treated as a failure
        if (!resourceFound && this.target.getName().equals("index")) {
            this.notifyCompleted(true);
        }
        else {
            // Reached once all urls are used up without a decided result, including an empty list.
            this.notifyCompleted(false);
        }
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the task.
     */
    public final DownloadTask setCompletionListener(final CompletionListener completionListener) {
        this.completionListener.set(completionListener);
        return this;
    }

    @Override
    public final int hashCode() {
        // Uses only the target's hash, matching equals.
        return this.target.hashCode() + 527;
    }

    public interface ProgressListener
    {
        /**
         * Called from run with the bytes on disk so far and the expected total, which is -1 when
         * the server sent no Content-Length.
         */
        void onProgress(final long p0, final long p1);
    }

    public interface CompletionListener
    {
        /**
         * Receives whether the download succeeded, and the target file.
         */
        void onComplete(final boolean p0, final File p1);
    }
}
