/*
 * Builds the app's user-facing dialogs and status-bar notifications, and registers the
 * notification channels they post to. Progress dialogs and alerts are created per call against a
 * caller-supplied Context. An alert requested for a finishing activity is logged and replaced by a
 * dialog whose show() does nothing. showNotification and cancelNotification use the same fixed
 * notification id, so each new notification replaces the previous one and a cancel removes it. On
 * Android 8.0 and later, ChannelSetup.createChannels has to run before notifications are posted,
 * because the platform does not display notifications sent to a channel that does not exist.
 */
package app.connection

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ContextThemeWrapper
import accounts.DismissClickListener
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import app.di3.PressReaderApp
import logging.Logger
import app.navigation.Navigator
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.ledevoirandroid.R

class UserNotification {

    /**
     * Shows the dialog before returning it. The title argument becomes the dialog's message, and
     * the dialog title is set to blank.
     */
    fun createProgressDialog(
        context: Context,
        title: CharSequence?,
        isIndeterminate: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ): ProgressDialog {
        try {
            val ctx = ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
            val progressDialog = ThemedSafeProgressDialog(ctx)

            progressDialog.setTitle("")
            progressDialog.setMessage(title)
            progressDialog.isIndeterminate = isIndeterminate
            progressDialog.setCancelable(true)
            progressDialog.setOnCancelListener(cancelListener)
            progressDialog.show()
            return progressDialog
        } catch (e: Throwable) {
            // If building or showing fails, the error is logged and a fresh SafeProgressDialog on
            // the unthemed context is returned without being shown. Callers therefore always
            // receive a dialog object.
            Logger.instance.error(e)
        }

        return SafeProgressDialog(context)
    }

    fun showProgressDialog(
        context: Context,
        title: CharSequence?,
        cancelListener: DialogInterface.OnCancelListener?
    ): ProgressDialog {
        // Always indeterminate; use createProgressDialog directly to get a determinate bar.
        return createProgressDialog(context, title, true, cancelListener)
    }

    fun buildSimpleAlert(
        context: Context,
        title: String,
        message: String
    ): AlertDialog {
        // -1 is the sentinel that tells buildAlertDialog to use the context's default dialog
        // theme.
        return buildAlertDialog(
            context,
            -1,
            title,
            message
        )
    }

    fun buildAlertDialog(
        context: Context,
        styleId: Int,
        title: String,
        message: String
    ): AlertDialog {
        // When the context resolves to a finishing activity, the current thread's stack is
        // collected into the error text, reported to both the logger and the session provider, and
        // a no-op dialog is returned instead. When no activity is found, a normal dialog is built.
        Navigator.lookup.getActivity<android.app.Activity>(context)?.let {
            if (it.isFinishing) {
                val stack = StringBuilder("")
                val stackTrace = try {
                    Thread.currentThread().stackTrace
                } catch (e: Exception) {
                    Logger.instance.error(e)
                    null
                }
                stackTrace?.forEach { element ->
                    stack.append(element.className + " Method " + element.methodName + " Line=" + element.lineNumber)
                }
                val e = RuntimeException("Trying to show alert withing closed activity. $title $message $context Stack: $stack")
                Logger.instance.error(e)
                PressReaderApp.instance.sessionProvider
                    .recordException(e)

                return ClosedActivityAlertDialog(context)
            }
        }

        val b = if (styleId != -1) {
            AlertDialog.Builder(
                context, styleId
            )
        } else {
            AlertDialog.Builder(context)
        }

        b.setTitle(title)
        b.setMessage(message)
        // The only button is OK, which dismisses through the shared DismissClickListener.
        b.setPositiveButton(
            R.string.btn_ok,
            DismissClickListener.negativeDismiss
        )
        return b.create()
    }

    /**
     * Cancels the notification posted by showNotification, since both use the same id.
     */
    fun cancelNotification(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(11044)
    }

    fun showNotification(context: Context, title: String, message: String) {
        // Posts to the default channel with no URI or target fragment. Tapping it therefore just
        // opens the launcher activity.
        val notification = buildNotification(context, null, null, title, message, "com.evsanor.pressreader.android.channel")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(11044, notification.build())
    }

    fun buildNotification(
        context: Context,
        uri: Uri?,
        fragment: String?,
        title: String?,
        message: String,
        channel: String
    ): NotificationCompat.Builder {
        var resultIntent = PressReaderApp.instance.navigator.createLauncherIntent()

        if (resultIntent != null) {
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            resultIntent.data = uri
            resultIntent.action = Intent.ACTION_VIEW

            // The branch extras are added only for https URIs whose authority matches one of the
            // two listed hosts. Other URIs are still set as the intent data.
            if (uri?.scheme != null &&
                uri.authority != null &&
                uri.scheme == "https" &&
                (uri.authority == "news.example" || uri.authority == "news-alternate.example")
            ) {
                resultIntent.putExtra("branch", uri)
                resultIntent.putExtra("branch_force_new_session", true)
            }

            if (fragment != null) {
                resultIntent.putExtra("forceOpenFragment", fragment)
            }
        }

        // PendingIntents that differ only in extras are treated by the system as the same one, so
        // the request code is derived from the URI and fragment hashes to keep them apart. With
        // both null it is 0, and every such notification shares one PendingIntent. Int addition
        // wraps on overflow.
        var requestCode = 0
        uri?.let { requestCode += it.hashCode() }
        fragment?.let { requestCode += it.hashCode() }

        val resultPendingIntent = PendingIntent.getActivity(
            context, requestCode, resultIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(context.applicationContext, channel)
        // BigTextStyle shows the full message when the notification is expanded, while the
        // collapsed view shows the content text.
        val style = NotificationCompat.BigTextStyle(builder)
        style.bigText(message)
        style.setBigContentTitle(title)

        val color = ResourcesCompat.getColor(context.resources, R.color.pressreader_main_green, null)
        with (builder) {
            setContentTitle(title)
            setSmallIcon(R.drawable.logo_statusbar)
            setColor(color)
            // Auto-cancel removes the notification once it is tapped.
            setAutoCancel(true)
            setContentText(message)
            setStyle(style)
            setContentIntent(resultPendingIntent)
        }

        return builder
    }

    companion object ChannelSetup {
        @JvmField
        val channelSetup: ChannelSetup = this

        fun createChannels(context: Context) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                if (notificationManager != null) {
                    // Each channel is created only if it does not exist yet, so calling this
                    // repeatedly is harmless. Importance and light settings take effect only at
                    // first creation.
                    if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel") == null) {
                        val mChannel = NotificationChannel("com.evsanor.pressreader.android.channel", context.getString(R.string.general), NotificationManager.IMPORTANCE_DEFAULT)
                        mChannel.enableLights(true)

                        val mainColor = context.getColor(R.color.pressreader_main_green)
                        mChannel.lightColor = mainColor

                        notificationManager.createNotificationChannel(mChannel)
                    }

                    if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel_radio") == null) {
                        val mChannel = NotificationChannel("com.evsanor.pressreader.android.channel_radio", context.getString(R.string.btn_listen), NotificationManager.IMPORTANCE_LOW)
                        notificationManager.createNotificationChannel(mChannel)
                    }

                    if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel_download") == null) {
                        val mChannel = NotificationChannel("com.evsanor.pressreader.android.channel_download", context.getString(R.string.btn_downloading), NotificationManager.IMPORTANCE_LOW)
                        notificationManager.createNotificationChannel(mChannel)
                    }

                    if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel_breaking_news") == null) {
                        val mChannel = NotificationChannel("com.evsanor.pressreader.android.channel_breaking_news", context.getString(R.string.breaking_news), NotificationManager.IMPORTANCE_HIGH)
                        val mainColor = context.getColor(R.color.pressreader_main_green)
                        mChannel.lightColor = mainColor
                        notificationManager.createNotificationChannel(mChannel)
                    }
                }

                // Tells Google Play services to use the general channel for notifications it posts
                // itself.
                GoogleApiAvailability.getInstance()
                    .setDefaultNotificationChannelId(context, "com.evsanor.pressreader.android.channel")
            }
        }
    }

    // Returned instead of a real alert when the activity is already finishing; never shown
    class ClosedActivityAlertDialog: AlertDialog {
        /**
         * Theme id 0 means the default alert dialog theme of the given context.
         */
        constructor(context: Context): super(context, 0)

        override fun show() {
        }
    }
}
