package com.evsanor.pressreader.android.core.ixnotor.manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.di3.PressReaderApp
import app.connection.NetworkUtils
import app.download3.DownloadManager
import app.download3.DownloadNotifier
import app.download2.Issue
import app.issue.IssueOrderComparator
import app.ixnotor.sync.DownloadTask
import java.util.Collections

class DQSyncWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    @JvmField
    val syncTracker = DownloadManager()
    @JvmField
    val syncNotifier = DownloadNotifier()

    override fun doWork(): Result {
        // With auto delivery off, nothing is synced and the work still reports success.
        if (!PressReaderApp.getInstance().serverConfig.isIxnoTor) {
            return Result.success()
        }
        val storage = PressReaderApp.getInstance().storage

        val issues = storage.getItems()
        // Sorts in place so issues are processed in IssueOrderComparator order.
        Collections.sort(issues, IssueOrderComparator())
        for (issue in issues) {
            if (issue == null || issue.isFullyDownloaded()) {
                continue
            }
            // Issues that are not forced wait until downloading is allowed on the current network
            if (!isDownloadAllowed() && !issue.forceDownload) {
                continue
            }
            issue.stateHandler = DownloadTask(issue, this, applicationContext)
            // Saved issues get a task but only have their saved flag cleared; they are not
            // switched to offline mode.
            if (issue.isSaved()) {
                issue.resetSavedFlag()
                continue
            }
            issue.setOfflineMode(true)
        }

        // Wait until no issue has a pending synchronization left
        var isPendingSync = true
        // Polls once per second with no time limit; the worker thread is held until every
        // unfinished issue given a task above has no pending sync.
        while (isPendingSync) {
            isPendingSync = issues.any { (it.stateHandler as? DownloadTask)?.worker == this && it.hasPendingSync() && !it.isFullyDownloaded() }
            Thread.sleep(1000)
        }
        return Result.success()
    }

    fun isDownloadAllowed() : Boolean {
        return !PressReaderApp.getInstance().getServerConfig().isDataAccessWifi() || NetworkUtils.isWifiConnected()
    }


    fun canDownload(issue: Issue): Boolean {
        // True offline or when the network rule does not allow downloads, and only for
        // incomplete issues with a pending sync.
        return (!NetworkUtils.isConnected() || !isDownloadAllowed()) &&
                !issue.isFullyDownloaded() &&
                issue.hasPendingSync()
    }
}
