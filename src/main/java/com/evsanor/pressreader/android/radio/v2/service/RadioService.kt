/*
 * Runs newspaper radio playback as a media browser service that owns the media session and its
 * controller, keeps a media notification current and moves itself in and out of the foreground.
 * onCreate builds the session, publishes its token and hands MediaSessionController four
 * callbacks: stop and release, build and post the notification, enter the foreground with a
 * notification, and leave the foreground. The controller decides when each one runs, while the
 * service holds the session, the notification manager and the foreground flag that these callbacks
 * share. releaseSession undoes the setup and is reached from both the stop callback and onDestroy.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import app.di2.AppComponent
import app.di2.ComponentRoot
import app.callbacks.SessionActivity
import app.mediaplayer.MediaSessionController
import timber.log.Timber
import radio.NewspaperRadioFetcher
import com.evsanor.ledevoirandroid.R

class RadioService : MediaBrowserServiceCompat() {

    /**
     * Set once the service has asked to be started as a foreground service, so later foreground
     * requests skip that start call.
     */
    private var foregroundStarted = false
    /**
     * Created in onCreate; releaseSession reads it, so onCreate must have run before any release.
     */
    private lateinit var mediaSession: MediaSessionCompat
    private var notificationManager: NotificationManagerCompat? = null
    private lateinit var radioRepository: NewspaperRadioFetcher
    private lateinit var sessionConnector: MediaSessionController

    /**
     * Deactivates and releases the session and its controller, then leaves the foreground while
     * keeping the notification and cancels it by MESSAGE_ID, so nothing stays on screen.
     */
    private fun releaseSession() {
        mediaSession
            .also {
                it.isActive = false
                it.release()
            }

        sessionConnector
            .also {
                it.release()
            }

        stopForeground(false)
        notificationManager?.cancel(MESSAGE_ID)
    }

    override fun onCreate() {
        super.onCreate()

        val serviceComponent = ComponentRoot.ComponentHolder.sharedComponent
        // The radio fetcher comes from the app-wide component, which must already exist and be an
        // AppComponent, or the cast throws.
        val repository = (serviceComponent as AppComponent).searchProvider.get()

        this.radioRepository = repository

        val context = this

        // A notification tap opens SessionActivity's registered class and reuses an existing
        // instance at the top. Without a registered class the app's launch intent is used, so the
        // pending intent can end up null.
        val sessionActivityPendingIntent =
            SessionActivity.activityClass?.let {
                val sessionIntent = Intent(applicationContext, it).apply {
                    flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                PendingIntent.getActivity(
                    this,
                    0,
                    sessionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } ?: packageManager?.let { packageManager ->
                packageManager.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
                    PendingIntent.getActivity(
                        context, 0, sessionIntent,
                        PendingIntent.FLAG_MUTABLE
                    )
                }
            }

        notificationManager = NotificationManagerCompat.from(this)

        // The session is made active here and is deactivated only in releaseSession.
        val session = MediaSessionCompat(context, "RadioService")
        session.apply {
            setSessionActivity(sessionActivityPendingIntent)
            isActive = true
        }
        mediaSession = session

        // The service token may be set only once; these checks throw if the session gave no token
        // or a token is already present.
        val serviceSessionToken = mediaSession.sessionToken
            ?: throw IllegalArgumentException("Session token may not be null")
        if (sessionToken != null) {
            throw IllegalStateException("The session token has already been set")
        }
        sessionToken = serviceSessionToken

        sessionConnector = MediaSessionController(
            baseContext,
            mediaSession,
            radioRepository,
            {
                // Stop callback: asks the service to stop and tears down the session at once,
                // without waiting for onDestroy.
                stopSelf()
                releaseSession()
            },
            {
                // Notification callback: builds a notification only when both metadata and a
                // playback state exist. It posts the notification under MESSAGE_ID and returns it,
                // or returns null otherwise.
                val session = mediaSession
                val mediaController = session.controller
                val mediaMetadata = mediaController.metadata
                val playbackState = mediaController.playbackState

                var notification: Notification? = null

                if (mediaMetadata != null && playbackState != null) {
                    val builder: NotificationCompat.Builder
                    val pauseAction: NotificationCompat.Action

                    // The middle action toggles. It shows a pause button while playing and a play
                    // button in any other state, and each sends the matching media-button intent.
                    if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                        pauseAction = NotificationCompat.Action(
                            R.drawable.ic_pause_black_24dp,
                            getString(R.string.label_pause),
                            MediaButtonReceiver.buildMediaButtonPendingIntent(
                                context,
                                PlaybackStateCompat.ACTION_PAUSE
                            )
                        )
                    } else {
                        pauseAction = NotificationCompat.Action(
                            R.drawable.ic_play_arrow_black_24dp,
                            getString(R.string.label_play),
                            MediaButtonReceiver.buildMediaButtonPendingIntent(
                                context,
                                PlaybackStateCompat.ACTION_PLAY
                            )
                        )
                    }

                    val description = mediaMetadata.description

                    builder =
                        NotificationCompat.Builder(
                            context,
                            "com.evsanor.pressreader.android.channel_radio"
                        ).apply {
                            val mediaStyle = MediaStyle()
                                .run {
                                    // Actions are added as previous (0), play/pause (1) and next
                                    // (2), so the compact view shows only the skip-next button.
                                    setShowActionsInCompactView(2)
                                    setMediaSession(session.sessionToken)
                                    // The cancel button sends a stop media-button intent to the
                                    // session.
                                    setCancelButtonIntent(
                                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                                            context,
                                            PlaybackStateCompat.ACTION_STOP
                                        )
                                    )
                                }
                            setStyle(mediaStyle)
                            addAction(
                                NotificationCompat.Action(
                                    R.drawable.ic_skip_previous_black_24dp,
                                    getString(R.string.radio_prev_article),
                                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                                        context,
                                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                    )
                                )
                            )
                            addAction(pauseAction)
                            addAction(
                                NotificationCompat.Action(
                                    R.drawable.ic_skip_next_black_24dp,
                                    getString(R.string.radio_next_article),
                                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                                        context,
                                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                    )
                                )
                            )

                            setSmallIcon(R.drawable.logo_statusbar)

                            color = context.resources
                                .getColor(R.color.pressreader_main_green)
                            setShowWhen(false)

                            // Tapping the notification opens the session activity set in onCreate.
                            // The title, subtitle and optional large icon come from the current
                            // metadata description.
                            setContentIntent(mediaController.sessionActivity)
                            setContentTitle(description.title)
                            setContentText(description.subtitle)
                            setVisibility(1)
                            description.iconBitmap?.also { bitmap ->
                                setLargeIcon(bitmap)
                            }
                        }
                    notification = builder.build()
                }
                if (notification != null) {
                    context.notificationManager?.notify(MESSAGE_ID, notification)
                }
                notification
            },
            { notification ->
                if (!context.foregroundStarted) {
                    ContextCompat.startForegroundService(
                        context,
                        Intent(context, RadioService::class.java)
                    )
                    context.foregroundStarted = true
                }
                if (notification != null) {
                    // From Android Q the media-playback foreground type is passed. From S, a
                    // ForegroundServiceStartNotAllowedException, thrown when the app may not enter
                    // the foreground at that moment, is logged, and the service stays out of the
                    // foreground.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            try {
                                context.startForeground(
                                    MESSAGE_ID,
                                    notification,
                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                                )
                            } catch (e1: ForegroundServiceStartNotAllowedException) {
                                Timber.tag("RadioService").e(e1)
                            }
                        } else {
                            context.startForeground(
                                MESSAGE_ID,
                                notification,
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                            )
                        }
                    } else {
                        context.startForeground(MESSAGE_ID, notification)
                    }
                }
            },
            {
                // Leave-foreground callback: the last notification stays posted.
                context.stopForeground(false)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        releaseSession()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): MediaBrowserServiceCompat.BrowserRoot {
        // Every caller gets the same root id, with its hints passed back unchanged.
        return MediaBrowserServiceCompat.BrowserRoot("@empty@", rootHints)
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // The result is detached, and this method sends no items.
        result.detach()
    }

    companion object {
        /**
         * A single id for notify, startForeground and cancel, so the foreground notification is
         * the same one that is updated and removed.
         */
        private const val MESSAGE_ID = 10001
    }

}
