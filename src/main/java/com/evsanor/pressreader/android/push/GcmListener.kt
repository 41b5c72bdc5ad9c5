/*
 * Receives Firebase push messages and token refreshes. Each message is first offered to the
 * registered PushMessageHandlers. If none claims it, its data map may start the delivery queue
 * sync service and schedule a sync. When the map has a title and text, it becomes a notification
 * whose link, channel, text style, icon, picture and buttons come from data keys. New tokens are
 * stored in the server config and preferences, then passed to the same handlers, whose list is
 * shared by every instance of this service.
 */
package com.evsanor.pressreader.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import app.ixnotor.sync.SyncScheduler
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncIntentService
import app.di3.PressReaderApp
import app.push.PushMessageHandler
import imagetransform.TopCropTransformation
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evsanor.ledevoirandroid.R
import androidx.core.app.NotificationCompat
import timber.log.Timber
import com.bumptech.glide.request.RequestOptions

/**
 * A service that extends FirebaseMessagingService to receive push notifications
 */

class GcmListener : FirebaseMessagingService() {

    companion object {
        /**
         * Messages are offered to handlers in list order, and every handler receives each new
         * token.
         */
        val listeners = arrayListOf<PushMessageHandler>()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Timber.Forest.tag("GcmListener")
        Timber.Forest.d("bundle: ${message.data}")

        // With a non-empty sender id, the first handler gets the message and processing stops
        // whatever it returns. With an empty id, handlers are tried in order until one returns
        // true. With no handlers, the message falls through to the handling below.
        for (handler in listeners) {
            val senderIdEmpty = PressReaderApp.getInstance().getAppConfiguration().pushConfig.senderId.isEmpty()
            if (handler.handleMessage(message) || !senderIdEmpty) {
                return
            }
        }

        val map = message.data

        // A message with no data keys produces neither a sync nor a notification.
        if (!map.isEmpty()) {
            val serviceLocator = PressReaderApp.getInstance()

            if (map["content-available"] == "1" || map["do-get-messages-only"] == "1") {
                // The delivery queue's sync, which DQSyncIntentService runs on these flags.
                startService(Intent(this, DQSyncIntentService::class.java).apply { map.forEach { putExtra(it.key, it.value) } })
            }
            // When both flags are set, content-available wins: a sync is scheduled and a
            // notification may still follow. do-get-messages-only alone schedules a sync and
            // stops.
            if (map.getOrDefault("content-available", null) == "1") {
                SyncScheduler.scheduleSync(this)
            } else if (map.getOrDefault("do-get-messages-only", null) == "1") {
                SyncScheduler.scheduleSync(this)
                return
            }

            val title = map.getOrDefault("content_title", null) as? String

            var text = map.getOrDefault("content_text", null) as? String

            val description = map.getOrDefault("description", null) as? String

            // Title and text are both required; if either is missing, the message ends here, after
            // any sync started above.
            if (title.isNullOrEmpty() || text.isNullOrEmpty()) {
                return
            }

            val command = map.getOrDefault("command", null) as? String
            var uri: Uri? = null

            // A command that fails to parse is logged, and the notification goes out without a
            // link.
            if (!command.isNullOrEmpty()) {
                try {
                    uri = Uri.parse(command)
                } catch (t: Throwable) {
                    Timber.Forest.tag("GcmListener")
                    Timber.Forest.d(t)
                }
            }

            // Keeps the link's path and query but replaces its scheme with the app's scheme string
            // and its host with the package name.
            if (serviceLocator.getAppConfiguration().deepLinks.enabled && uri != null) {
                uri = uri.buildUpon().apply {
                    scheme(applicationContext.resources.getString(R.string.scheme))
                    authority(applicationContext.packageName)
                }.build()
            }

            // Only the three known channel ids are kept; a missing or unknown id falls back to the
            // general channel.
            var channelId = map.getOrDefault("channel_id", null) as? String
            if (channelId != null) {
                when (channelId) {
                    "com.evsanor.pressreader.android.channel",
                    "com.evsanor.pressreader.android.channel_download",
                    "com.evsanor.pressreader.android.channel_breaking_news" -> {
                        // Ok channel
                    }

                    else -> {
                        // Use default channel
                        channelId = "com.evsanor.pressreader.android.channel"
                    }
                }
            } else {
                channelId = "com.evsanor.pressreader.android.channel"
            }

            val builder = serviceLocator.getLicense().buildNotification(this, uri, null, title, text, channelId)

            // The description becomes expandable text; a picture set further down replaces this
            // style, because setStyle keeps only the last style.
            if (!description.isNullOrEmpty()) {
                val bigTextStyle = NotificationCompat.BigTextStyle()
                bigTextStyle.bigText(description)
                builder.setStyle(bigTextStyle)
            }

            val icon = map.getOrDefault("icon", null) as? String
            if (!icon.isNullOrEmpty()) {
                try {
                    // 64 dp in pixels, for example 128 at density 2. get() blocks until the bitmap
                    // arrives, and a failed load only leaves out the icon.
                    val size: Int = (baseContext.resources.displayMetrics.density * 64).toInt()
                    builder.setLargeIcon(Glide.with(baseContext).asBitmap().load(icon).submit(size, size).get())
                } catch (t: Throwable) {
                    Timber.Forest.d(t)
                }
            }

            val image = map.getOrDefault("image", null) as? String
            // From here on, any non-null description, even an empty one, replaces text as the
            // picture's summary.
            if (description != null) {
                text = description
            }

            if (!image.isNullOrEmpty()) {
                try {
                    // 450 dp wide and half as tall with a top crop, for example 900 x 450 px at
                    // density 2.
                    val size: Int = (baseContext.resources.displayMetrics.density * 450).toInt()
                    val imageBitmap = Glide.with(baseContext).asBitmap().load(image).apply(RequestOptions().transform(TopCropTransformation())).submit(size, size / 2).get()

                    val bigPictureStyle = NotificationCompat.BigPictureStyle()
                    bigPictureStyle.bigPicture(imageBitmap)
                    bigPictureStyle.setSummaryText(text)
                    builder.setStyle(bigPictureStyle)
                } catch (t: Throwable) {
                    Timber.Forest.d(t)
                }
            }

            val actions = map.getOrDefault("actions", null) as? String
            // Expects a JSON array of objects with command and content_title; each becomes a
            // button that opens the launcher activity with the command as its data. An error stops
            // at the failing entry but keeps the buttons already added, and the notification is
            // still posted.
            if (!actions.isNullOrEmpty()) {
                try {
                    val array = JsonParser.parseString(actions)
                    if (array.isJsonArray) {
                        for (o in array.asJsonArray) {
                            val obj: JsonObject = o.asJsonObject;
                            val intent = serviceLocator.navigator.createLauncherIntent()
                            // An entry is skipped when the navigator returns no launcher intent.
                            if (intent != null) {
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                                intent.data = Uri.parse(obj.get("command").asString);
                                intent.action = Intent.ACTION_VIEW;
                                // All buttons from one message share a request code taken from the
                                // actions string; their intents differ only by data Uri.
                                val pendingIntent = PendingIntent.getActivity(baseContext, actions.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE);
                                builder.addAction(0, obj.get("content_title").asString, pendingIntent)
                            }
                        }

                    }

                } catch (t: Throwable) {
                    Timber.Forest.d(t)
                }
            }

            val manager = baseContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The id is fixed, so each new notification replaces the one this service posted
            // before.
            manager.notify(11031982, builder.build())
        }
    }

    override fun onNewToken(token: String) {
        val serverConfig = PressReaderApp.getInstance().getServerConfig()

        // The token is stored in memory and under push_id in preferences before any handler is
        // told of it.
        serverConfig.pushId = token
        serverConfig.prefs.edit().putString("push_id", token).apply()
        for (handler in listeners) {
            handler.onTokenRefreshed(token)
        }
    }
}
