/*
 * Posts and updates Android notifications for issue downloads. showIssueDownloaded posts one
 * notification per issue, with a thumbnail, a cropped cover and an open action, then clears the
 * issue's flags so it is not posted again. updateProgressNotification keeps a single ongoing
 * notification that adds up progress over all issues still downloading. It builds the builder
 * lazily into progressNotification and drops it once nothing remains, so the next download starts
 * with a fresh builder. channelIdFor gives each notification its channel.
 */
package app.download3

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evsanor.ledevoirandroid.R
import app.di3.PressReaderApp
import app.display.AppUtils
import imagetransform.TopCropTransformation
import app.download2.Issue
import java.util.Locale
import logging.Logger

class DownloadNotifier {

    @Volatile var progressNotification: NotificationCompat.Builder? = null

    /** 1 selects the issue channel, 2 the downloading channel, anything else the default channel. */
    fun channelIdFor(priority: Int): String {
        val base = PressReaderApp.getInstance().appConfiguration.channelIdPrefix
        // For example, priority 2 gives the prefix followed by ".downloading"; 0, 3 or negative
        // values all give ".default".
        return when (priority) {
            1 -> "$base.issue"
            2 -> "$base.downloading"
            else -> "$base.default"
        }
    }

    fun showIssueDownloaded(context: Context, issue: Issue) {
        // Acts as a once-only guard: the flag is cleared at the end, so repeated calls for the
        // same issue post nothing until the flag is set again.
        if (!issue.allowRefresh) {
            return
        }
        val appState = PressReaderApp.getInstance()
        val navigator = appState.navigator
        val connection = appState.license
        val appContext = appState.applicationContext
        val className = navigator.fragmentFactory.libraryFragmentName()
        val message = issue.getLocalizedName(
                context.getString(R.string.date_format_1),
                Locale.getDefault())
        val builder = connection.buildNotification(appContext,
                null, className, issue.title, message, "com.evsanor.pressreader.android.channel_download")

        // Glide's get() blocks the calling thread until the bitmap loads, so this must run off the
        // main thread. A failure in either load is only logged, and the notification is still
        // posted with whatever image was set before it.
        try {
            val size = (64 * AppUtils.density).toInt()
            val icon = Glide.with(context).asBitmap().load(issue.thumbnailUrl).submit(size, size).get()

            builder.setLargeIcon(icon)
            // The cover is twice as wide as it is tall and cropped from the top; at density 2.0
            // that is 900x450 pixels, and the icon above is 128x128.
            val coverWidth = (450 * AppUtils.density).toInt()
            var cover = issue.fetchMetadataRemote(coverWidth)
            if (TextUtils.isEmpty(cover)) {
                cover = issue.thumbnailUrl
            }

            val style = Glide.with(context)
                    .asBitmap()
                    .load(cover)
                    .apply(RequestOptions().transform(TopCropTransformation()))
                    .submit(coverWidth, coverWidth / 2)
                    .get()

            val styleLarge = NotificationCompat.BigPictureStyle()
            styleLarge.bigPicture(style)
            builder.setStyle(styleLarge)
        } catch (e: Throwable) {
            Logger.d(e)
        }

        val eventIntent = PressReaderApp.getInstance().navigator.createIssueIntent(issue)
        eventIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        eventIntent.action = Intent.ACTION_VIEW

        // Using the issue id's hash as the request code keeps each issue's PendingIntent separate,
        // and FLAG_ONE_SHOT lets it fire only once. The same hash is the notification id, so a
        // later post for the same issue replaces this one.
        val pendingIntent = PendingIntent.getActivity(context, issue.issueId.hashCode(),
                eventIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val readText = context.getString(R.string.menu_issue_open).uppercase(Locale.getDefault())
        builder.addAction(0, readText, pendingIntent)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)

        builder.setChannelId(channelIdFor(1))

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
            issue.issueId.hashCode(), builder.build())
        // Cleared only after notify; if anything outside the image try block throws, both flags
        // stay set.
        issue.allowRefresh = false
        issue.needsRegistration = false
    }

    /** Opens the library, as the downloading notification does. */
    fun createContentIntent(requestCode: Int): PendingIntent {
        // Builds the same library intent as the progress notification, with a request code the
        // caller chooses; different codes give different PendingIntents.
        val navigator = PressReaderApp.getInstance().navigator
        val libraryIntent = navigator.createLauncherIntent()
        libraryIntent.putExtra("forceOpenFragment", navigator.fragmentFactory.libraryFragmentName())
        libraryIntent.action = "OPEN LIBRARY"
        return PendingIntent.getActivity(PressReaderApp.getInstance().applicationContext, requestCode,
                libraryIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    @Synchronized
    fun updateProgressNotification(context: Context) {
        try {
            val notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (null == progressNotification) {
                val navigator = PressReaderApp.getInstance().navigator
                val libraryIntent = navigator.createLauncherIntent()
                if (libraryIntent != null) {
                    libraryIntent.putExtra("forceOpenFragment",
                            navigator.fragmentFactory.libraryFragmentName())
                }
                libraryIntent?.action = "OPEN LIBRARY"
                val pendingIntent = PendingIntent.getActivity(context,
                        PROGRESS_NOTIFICATION_ID, libraryIntent,
                        PendingIntent.FLAG_IMMUTABLE)
                val disableIntent = PressReaderApp.getInstance().appConfiguration.notifications.disableContentIntent
                val builder = NotificationCompat.Builder(context, "com.evsanor.pressreader.android.channel_download")
                builder.setContentTitle(context.getString(R.string.pr_downloading_notification_text))
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                builder.setContentIntent(if (disableIntent) null else pendingIntent)
                builder.setOngoing(true)
                builder.setOnlyAlertOnce(true)
                builder.setChannelId(channelIdFor(2))
                progressNotification = builder
            }
            var downloading = 0
            var progress = 0
            var max = 0
            val result = StringBuilder()

            // Each issue with a pending sync that is neither a trial nor fully downloaded adds 100
            // to max and its own percent to progress. For example, A at 30% and B at 50% give max
            // 200, progress 80, number 2 and the text "A, B".
            for (issue in PressReaderApp.getInstance().storage.items) {
                if (issue.hasPendingSync() && !issue.isTrial && !issue.isFullyDownloaded) {
                    if (downloading > 0) {
                        result.append(", ")
                    }
                    max += 100
                    progress += issue.getProgressPercent()
                    downloading += 1
                    result.append(issue.title)
                }
            }

            // If no issue qualifies, or every one reports 100%, the notification is cancelled and
            // the builder dropped.
            if (max > 0 && progress < max && downloading > 0) {
                progressNotification?.let {
                    it.setProgress(max, progress, false)
                    it.setContentText(result.toString())
                    it.setNumber(downloading)
                }
                notificationManager?.notify(PROGRESS_NOTIFICATION_ID,
                        progressNotification?.build())
            } else {
                progressNotification = null
                notificationManager?.cancel(PROGRESS_NOTIFICATION_ID)
            }
        } catch (e: NullPointerException) {
            Logger.d(e)
        }

    }

    companion object {
        /**
         * Fixed id of the single progress notification, also used as its PendingIntent request
         * code.
         */
        private const val PROGRESS_NOTIFICATION_ID = 101
    }

}
