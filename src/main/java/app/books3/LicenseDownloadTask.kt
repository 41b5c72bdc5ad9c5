package app.books3

import app.connection.TaskExecutor
import app.download2.Issue
import app.download2.IssueDownloader
import app.event.BookDownloadComplete
import bus.EventBus
import java.io.File

class LicenseDownloadTask(issue: Issue, threadPool: TaskExecutor) : IssueDownloader(issue, threadPool) {

    private val licenseJob: LicenseDownloadJob = LicenseDownloadJob()

    override fun start() {
        synchronized(listeners) {
            // Rebuilt from the item's current licenseUrls on each start, so a repeated start never
            // accumulates stale URLs.
            licenseJob.urls.clear()
            val licenseUrls = issue.bookmarks as ArrayList<String>
            for (s in licenseUrls) {
                licenseJob.urls.add(s)
            }

            // The license job is queued only while bit 0x80 is clear, otherwise it is dropped
            if ((issueFlags and 0x80) == 0) {
                // The contains check keeps a restarted task from queueing the same job twice and
                // executing it twice.
                if (!listeners.contains(licenseJob)) {
                    listeners.add(licenseJob)
                }
            } else {
                removeTask(licenseJob)
            }

            // Every queued job, not just the license job, is executed while the lock on
            // listeners is held.
            @Suppress("DuplicatedCode") for (iDownloadListener in listeners) {
                iDownloadListener.execute()
            }
        }
    }

    inner class LicenseDownloadJob : DownloadTask(
        128, true, 10, 60
    ) {

        override fun getFile(): File {
            // The license is always stored as "file" under the book's base directory, so this
            // assumes issue is a LicensedBook.
            return File((issue as LicensedBook).getBaseDir(true), "file")
        }

        override fun onComplete() {
            EventBus.instance.post(BookDownloadComplete(issue))
        }
    }
}
