/*
 * Plays a video or audio URL in a native VideoView with its own control panel of play, float-play,
 * full-screen and seek controls. loadSource starts playback at once and installs a prepared
 * listener. Only once the media is prepared are the touch toggle, button handlers, seek listener,
 * completion handler and once-a-second progress updater wired up, and the open event reported to
 * analytics. Full-screen state lives in the inherited mForceFullScreen and mFullScreen flags, and
 * the same hideControlPanel runnable serves both taps and the back-press callback.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.RectF
import android.media.MediaPlayer
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.di3.PressReaderApp
import app.issue2.MediaItem.MediaType
import app.callbacks.RichMediaVideoData
import app.display.AppUtils
import com.evsanor.ledevoirandroid.R

/**
 * Built only in code with its mode, listener and analytics data, so the XML view constructor is
 * not provided.
 */
@SuppressLint("ViewConstructor")
class VideoView(
    context: Context,
    forceFullScreen: Boolean,
    @JvmField
    val isAudio: Boolean,
    listener: BaseVideoView.OnCancelListener,
    @JvmField
    val analyticsData: RichMediaVideoData
) : BaseVideoView(context) {
    @JvmField
    val analyticsTracker = PressReaderApp.instance.analyticsTracker

    /**
     * These child views are bound by id in init, and any access before init completes would throw.
     */
    lateinit var videoView: android.widget.VideoView
    private lateinit var controlPanel: LinearLayout
    /**
     * Exposes the same LinearLayout as controlPanel to callers under a View type.
     */
    lateinit var mControlPanel: View
    private lateinit var progressText: TextView
    private lateinit var progressSeekBar: SeekBar
    lateinit var playButton: ImageView
    private lateinit var fullScreenButton: ImageView
    lateinit var floatPlayButton: ImageView
    private lateinit var audioLogo: ImageView
    private lateinit var loadingIndicator: View

    init {
        // The inherited flags are set before inflation so that loadSource and canShowFullScreen
        // see the requested mode.
        mForceFullScreen = forceFullScreen
        mOnCancelListener = listener

        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates into this view so the findViewById calls below resolve against its children.
        inflater.inflate(R.layout.video_view, this)

        videoView = findViewById(R.id.video_view)
        controlPanel = findViewById(R.id.control_panel)
        mControlPanel = controlPanel
        progressText = findViewById(R.id.progress_text)
        progressSeekBar = findViewById(R.id.progress_seekbar)
        playButton = findViewById(R.id.play)
        fullScreenButton = findViewById(R.id.full_screen)
        floatPlayButton = findViewById(R.id.float_play)
        audioLogo = findViewById(R.id.logo)
        loadingIndicator = findViewById(R.id.loading_indicator)

        // Multiplies the seek bar's progress drawable by grey_3 to tint the track.
        progressSeekBar.progressDrawable.setColorFilter(
                resources.getColor(R.color.grey_3), PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Calls start before the player is prepared, so the pause icon set below shows the requested
     * state rather than confirmed playback.
     */
    override fun loadSource(videoUrl: String) {
        videoView.setVideoPath(videoUrl)
        videoView.requestFocus()
        videoView.start()

        floatPlayButton.visibility = View.GONE
        playButton.setImageResource(android.R.drawable.ic_media_pause)

        // Audio mode shows the panel with a loading indicator and logo. The play button comes back
        // in onPrepared, but the full-screen button stays hidden.
        if (isAudio) {
            controlPanel.visibility = View.VISIBLE
            loadingIndicator.visibility = View.VISIBLE
            playButton.visibility = View.GONE
            fullScreenButton.visibility = View.GONE
            audioLogo.visibility = View.VISIBLE
            // An alpha of zero hides the video surface for audio while keeping it laid out, unless
            // full screen is forced.
            if (!mForceFullScreen) {
                videoView.alpha = 0f
            }
        }

        // One object serves as both the prepared listener and the PlaybackListener, so the play
        // and float-play handlers share startPlayback.
        videoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener, PlaybackListener {
            override fun startPlayback() {
                playButton.setImageResource(android.R.drawable.ic_media_pause)
                videoView.start()
                floatPlayButton.visibility = View.GONE
            }

            override fun onPrepared(mediaPlayer: MediaPlayer) {
                loadingIndicator.visibility = View.GONE
                playButton.visibility = View.VISIBLE

                // Tapping the view shows or hides the control panel
                setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        if (controlPanel.visibility == View.VISIBLE) {
                            hideControlPanel.run()
                        } else {
                            controlPanel.visibility = View.VISIBLE
                        }
                    }
                    // Returning true consumes every touch, including moves and ups, while only
                    // ACTION_DOWN toggles the panel.
                    true
                }

                // Max and progress are both in milliseconds, so a seek bar position passes
                // straight to seekTo.
                progressSeekBar.max = mediaPlayer.duration
                // The first tick comes after one second, and progressUpdater then reposts itself.
                progressSeekBar.postDelayed(progressUpdater, DateUtils.SECOND_IN_MILLIS)
                playButton.setOnClickListener {
                    if (mediaPlayer.isPlaying) {
                        mediaPlayer.pause()
                        playButton.setImageResource(android.R.drawable.ic_media_play)
                        floatPlayButton.visibility = View.VISIBLE
                    } else {
                        startPlayback()
                    }
                }
                floatPlayButton.setOnClickListener { startPlayback() }
                fullScreenButton.setOnClickListener {
                    // In full screen the button does not shrink the view back; it hands control to
                    // the cancel listener, which must be non-null here.
                    if (mFullScreen) {
                        mOnCancelListener!!.onCancel()
                    } else {
                        fullScreenButton.setImageResource(R.drawable.am_fullscreen_collapse)
                        mFullScreen = true
                        // Sizes the view to the real screen with zero margins, using
                        // CoordinatorLayout params.
                        val screenSize = AppUtils.getRealScreenSize(context)
                        val layoutParams = CoordinatorLayout.LayoutParams(screenSize.x, screenSize.y)
                        layoutParams.leftMargin = 0
                        layoutParams.topMargin = 0
                        setLayoutParams(layoutParams)
                    }
                }
                progressSeekBar.setOnSeekBarChangeListener(ProgressSeekListener(mediaPlayer))
                // On completion the icons return to the paused state, so the next tap goes through
                // startPlayback.
                mediaPlayer.setOnCompletionListener {
                    playButton.setImageResource(android.R.drawable.ic_media_play)
                    floatPlayButton.visibility = View.VISIBLE
                }

                // Reported from onPrepared with "firstStart" as the action, and the media type is
                // chosen from isAudio.
                analyticsTracker.trackIssueOpen(
                        if (isAudio) MediaType.audio else MediaType.video,
                        "firstStart",
                        analyticsData.issueDate,
                        analyticsData.issueSlug,
                        analyticsData.pageNumber)
            }
        })

        // Forced full screen is applied right away, without waiting for preparation, using the
        // same sizing as the button.
        if (mForceFullScreen) {
            fullScreenButton.setImageResource(R.drawable.am_fullscreen_collapse)
            mFullScreen = true

            val screenSize = AppUtils.getRealScreenSize(context)
            val layoutParams = CoordinatorLayout.LayoutParams(screenSize.x, screenSize.y)
            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0
            setLayoutParams(layoutParams)
        }

        // Marks the view as attached only after the source and listeners are set.
        attached = true
    }

    override fun applyClipBounds(viewRect: RectF) {}

    override fun canShowFullScreen(): Boolean {
        // True when full screen was forced or entered through the button.
        return mForceFullScreen || mFullScreen
    }

    override fun attachToParent(parentView: ViewGroup) {
        // Only stops playback of the native player.
        videoView.stopPlayback()
    }

    /**
     * Refreshes the elapsed time and seek bar every second.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val position = videoView.currentPosition
            // A position of 125000 ms gives 125000 / 60000 = 2 minutes and 125000 / 1000 % 60 = 5
            // seconds, shown as "2:05".
            progressText.text = String.format("%d:%02d", position / (1000 * 60), position / 1000 % 60)
            progressSeekBar.progress = videoView.currentPosition
            progressSeekBar.postDelayed(this, DateUtils.SECOND_IN_MILLIS)
        }
    }

    /**
     * Shared by the touch toggle and backPressedCallback, so both hide the panel the same way.
     */
    private val hideControlPanel = Runnable {
        controlPanel.visibility = View.GONE
    }

    @JvmField
    val backPressedCallback: Runnable = hideControlPanel

    private class ProgressSeekListener(private val mediaPlayer: MediaPlayer) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress set by progressUpdater arrives with fromUser false, so only user drags call
            // seekTo and the periodic update never seeks.
            if (fromUser) {
                mediaPlayer.seekTo(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * Lets the click handlers inside the prepared listener call its startPlayback.
     */
    interface PlaybackListener {
        fun startPlayback()
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
