/*
 * Connects to a media browser service and mirrors its session into LiveData holders for the UI.
 * The constructor creates the holders and starts the connection. On success, ConnectionCallback
 * builds a MediaControllerCompat, registers the single ControllerCallback on it, and seeds
 * metadata and playback state from the controller's current values. ControllerCallback then turns
 * session changes into LiveData updates, putting PlaybackDefaults placeholders in place of missing
 * values, and while playing it schedules a position refresh once a second. sendCommand needs a
 * controller, and disconnect stops playback through it when one exists.
 */
package app.mediaplayer;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.tasks.TaskRunnable;
import app.articles.ArticleTextFilter;

public final class MediaPlaybackViewModel {
    /**
     * onSessionEvent only ever sets ttsInstalled, languageInstallRequested and playerError to
     * true; no code here sets them back to false.
     */
    public final MutableLiveData<Boolean> ttsInstalled;
    /**
     * This stays null until the first successful onConnected. Each later connection replaces it
     * with a new controller, and neither disconnect nor suspension clears it.
     */
    public MediaControllerCompat mediaController;
    public final ConnectionCallback connectionCallback;
    public final MutableLiveData<Integer> duration;
    public final MutableLiveData<MediaMetadataCompat> metadata;
    public final MutableLiveData<Boolean> languageInstallRequested;
    public final MutableLiveData<Integer> position;
    public final MutableLiveData<Boolean> playerError;
    public final MutableLiveData<PlaybackStateCompat> playbackState;
    public final MediaBrowserCompat browser;
    public final MutableLiveData<Boolean> isConnected;

    public MediaPlaybackViewModel(Context context, ComponentName componentName) {
        // postValue delivers later on the main thread, so right after construction getValue on
        // these holders still returns null. Observers see false and the empty placeholders once
        // the posts run.
        this.isConnected = new MutableLiveData();
        this.isConnected.postValue(false);
        this.playbackState = new MutableLiveData();
        this.playbackState.postValue(PlaybackDefaults.EMPTY_PLAYBACK_STATE);
        this.metadata = new MutableLiveData();
        this.metadata.postValue(PlaybackDefaults.EMPTY_METADATA);
        this.playerError = new MutableLiveData();
        this.playerError.postValue(false);
        this.ttsInstalled = new MutableLiveData();
        this.languageInstallRequested = new MutableLiveData();
        this.duration = new MutableLiveData();
        this.position = new MutableLiveData();
        // The callback must exist before the MediaBrowserCompat, which takes it in its
        // constructor.
        this.connectionCallback = this.new ConnectionCallback(context);
        MediaBrowserCompat mediaBrowser = new MediaBrowserCompat(context, componentName, this.connectionCallback, null);
        // Connecting is asynchronous; onConnected later reads the browser field assigned just
        // below.
        mediaBrowser.connect();
        this.browser = mediaBrowser;
    }

    public final void disconnect() {
        // The browser disconnects first, then playback is stopped through the controller from the
        // last connection. If no connection was ever made, only the browser is disconnected.
        this.browser.disconnect();
        MediaControllerCompat mediaController = this.mediaController;
        if (mediaController != null) {
            mediaController.getTransportControls().stop();
        }

    }

    public final void sendCommand(String command, Bundle bundle) {
        MediaControllerCompat mediaController = this.mediaController;
        // Before a controller exists every call returns silently, even with an empty command; the
        // emptiness check applies only once connected.
        if (mediaController != null) {
            if (TextUtils.isEmpty(command)) {
                throw new IllegalArgumentException("command must neither be null nor empty");
            }
            mediaController.sendCommand(command, bundle, null);
        }

    }

    /**
     * Owns the one ControllerCallback, which is reused on every reconnection, so all LiveData
     * updates flow through the same handler and lastPlaybackState.
     */
    public final class ConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        public final Context context;
        public final ControllerCallback controllerCallback;

        public ConnectionCallback(Context context) {
            this.context = context;
            this.controllerCallback = MediaPlaybackViewModel.this.new ControllerCallback();
        }

        @Override
        public final void onConnected() {
            MediaPlaybackViewModel viewModel = MediaPlaybackViewModel.this;
            MediaControllerCompat mediaController = new MediaControllerCompat(this.context, viewModel.browser.getSessionToken());
            // The callback is registered before the current values are pushed through it by hand,
            // so the LiveData holders match the session even if it never sends a change event.
            mediaController.registerCallback(this.controllerCallback);

            MediaMetadataCompat currentMetadata = mediaController.getMetadata();
            this.controllerCallback.onMetadataChanged(currentMetadata);
            this.controllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());
            // The controller is stored before isConnected turns true, so an observer reacting to
            // the connection can already use sendCommand.
            viewModel.mediaController = mediaController;
            MediaPlaybackViewModel.this.isConnected.postValue(true);
        }

        @Override
        public final void onConnectionFailed() {
            MediaPlaybackViewModel.this.isConnected.postValue(false);
        }

        @Override
        public final void onConnectionSuspended() {
            MediaPlaybackViewModel.this.isConnected.postValue(false);
        }
    }

    public final class ControllerCallback extends MediaControllerCompat.Callback {
        /**
         * Holds the raw last state from the session, possibly null, for updatePlaybackPosition,
         * while the LiveData copy holds the placeholder instead.
         */
        public PlaybackStateCompat lastPlaybackState;
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
        }

        /**
         * Reuses the connection-suspended path, which only marks the view model as disconnected.
         */
        @Override
        public final void onSessionDestroyed() {
            MediaPlaybackViewModel.this.connectionCallback.onConnectionSuspended();
        }

        @Override
        public final void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                // The long duration is narrowed to int; a null metadata leaves the previous
                // duration untouched.
                MediaPlaybackViewModel.this.duration.setValue((int) metadata.getLong("android.media.metadata.DURATION"));
            }

            MutableLiveData<MediaMetadataCompat> metadataData = MediaPlaybackViewModel.this.metadata;
            String mediaId;
            if (metadata != null) {
                mediaId = metadata.getString("android.media.metadata.MEDIA_ID");
            } else {
                mediaId = null;
            }

            // Metadata with no media ID is replaced by the empty placeholder, yet its duration has
            // already been taken above.
            if (mediaId == null) {
                metadata = PlaybackDefaults.EMPTY_METADATA;
            }

            metadataData.postValue(metadata);
        }

        @Override
        public final void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            // Stored before the null substitution below, so a null state makes
            // updatePlaybackPosition do nothing rather than read the placeholder.
            this.lastPlaybackState = playbackState;
            if (playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                this.updatePlaybackPosition();
            }

            MutableLiveData<PlaybackStateCompat> stateData = MediaPlaybackViewModel.this.playbackState;
            if (playbackState == null) {
                playbackState = PlaybackDefaults.EMPTY_PLAYBACK_STATE;
            }

            stateData.postValue(playbackState);
        }

        /**
         * Switches on hash codes and still checks equals, so an unrelated string with a colliding
         * hash returns without effect. These flags are set with postValue rather than setValue,
         * unlike the other holders.
         */
        @Override
        public final void onSessionEvent(String event, Bundle extras) {
            if (event != null) {
                // Unknown or null events pass through with no change; the last case needs no break
                // because nothing follows it.
                switch (event.hashCode()) {
                    case -2100926066:
                        if (!event.equals("SESSION_CHECK_TTS_INSTALLED")) {
                            return;
                        }

                        MediaPlaybackViewModel.this.ttsInstalled.setValue(true);
                        break;
                    case -1677507874:
                        if (!event.equals("SESSION_PLAYER_UNKNOWN_ERROR")) {
                            return;
                        }

                        MediaPlaybackViewModel.this.playerError.setValue(true);
                        break;
                    case -66791335:
                        if (!event.equals("SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED")) {
                            return;
                        }

                        MediaPlaybackViewModel.this.languageInstallRequested.setValue(true);
                }
            }

        }

        public final void updatePlaybackPosition() {
            PlaybackStateCompat state = this.lastPlaybackState;
            if (state != null) {
                MediaPlaybackViewModel viewModel = MediaPlaybackViewModel.this;
                if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    // Extrapolate the position from the last update time and playback speed
                    long elapsed = SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime();
                    float startPosition = state.getPosition();
                    // Example: position 30000 ms, updated 2000 ms ago at speed 1.0, gives 2000 *
                    // 1.0 + 30000 = 32000, and 32000 / 1000 rounds to 32 seconds.
                    float currentPosition = elapsed * state.getPlaybackSpeed() + startPosition;
                    viewModel.position.postValue(ArticleTextFilter.roundToInt(currentPosition / 1000));
                }
            }

            // The state is read again after the position is posted; states other than playing and
            // buffering leave the position holder unchanged.
            state = this.lastPlaybackState;
            // Each call reposts itself while the state is playing, so the loop stops by itself on
            // any other state. Buffering resets the position to 0.
            if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // Refresh the position once a second while playing
                this.handler.postDelayed(new TaskRunnable(this, TaskRunnable.TYPE_MEDIA_PLAYBACK_UPDATE_POSITION), 1000L);
            } else if (state != null && state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                MediaPlaybackViewModel.this.position.postValue(0);
            }

        }
    }
}
