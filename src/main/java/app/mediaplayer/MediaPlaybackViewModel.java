package app.mediaplayer;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.tasks.TaskRunnable;
import app.text.ArticleTextFilter;

/**
 * Exposes media session state as observable holders. The constructor seeds connection, playback
 * state, metadata and error, so observers start with defaults rather than null; duration,
 * position, TTS and language holders stay unset until the session reports them.
 */
public final class MediaPlaybackViewModel {
    public final MutableLiveData<Boolean> ttsInstalled;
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

    /**
     * Connects to the media browser service right away, so the connection callback can fire at any
     * point after construction, and mediaController stays null until it does.
     */
    public MediaPlaybackViewModel(Context context, ComponentName componentName) {
        this.isConnected = new MutableLiveData();
        this.isConnected.setValue(false);
        this.playbackState = new MutableLiveData();
        this.playbackState.setValue(PlaybackDefaults.EMPTY_PLAYBACK_STATE);
        this.metadata = new MutableLiveData();
        this.metadata.setValue(PlaybackDefaults.EMPTY_METADATA);
        this.playerError = new MutableLiveData();
        this.playerError.setValue(false);
        this.ttsInstalled = new MutableLiveData();
        this.languageInstallRequested = new MutableLiveData();
        this.duration = new MutableLiveData();
        this.position = new MutableLiveData();
        // The callback is created before the browser because the browser constructor takes it.
        this.connectionCallback = this.new ConnectionCallback(context);
        MediaBrowserCompat mediaBrowser = new MediaBrowserCompat(context, componentName, this.connectionCallback);
        Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.");
        mediaBrowser.a.b.connect();
        this.browser = mediaBrowser;
    }

    /**
     * Disconnects the browser first, then stops playback through the controller's transport
     * controls if a controller was ever connected.
     */
    public final void disconnect() {
        this.browser.a();
        MediaControllerCompat mediaController = this.mediaController;
        if (mediaController != null) {
            ((MediaControllerCompat.e) mediaController.b()).a.stop();
        }

    }

    /**
     * Does nothing while no controller is connected; once one is, an empty or null command throws
     * instead of being sent.
     */
    public final void sendCommand(String command, Bundle bundle) {
        MediaControllerCompat mediaController = this.mediaController;
        if (mediaController != null) {
            if (TextUtils.isEmpty(command)) {
                throw new IllegalArgumentException("command must neither be null nor empty");
            }
            mediaController.a.a.sendCommand(command, bundle, null);
        }

    }

    /**
     * Builds the media controller once the browser connects and marks the view model as connected.
     * Both other callbacks only clear the connected flag.
     */
    public final class ConnectionCallback extends MediaBrowserCompat.c_2 {
        public final Context context;
        public final ControllerCallback controllerCallback;

        public ConnectionCallback(Context context) {
            this.context = context;
            this.controllerCallback = MediaPlaybackViewModel.this.new ControllerCallback();
        }

        /**
         * Registers the controller callback, pushes the current metadata and playback state into
         * the holders, and only then publishes the controller and sets isConnected. Observers of
         * isConnected therefore already see values.
         */
        @Override
        public final void a() {
            MediaPlaybackViewModel viewModel = MediaPlaybackViewModel.this;
            MediaControllerCompat mediaController = new MediaControllerCompat(this.context, viewModel.browser.b());
            MediaControllerCompat.a_2 cb = this.controllerCallback;
            if (cb == null) {
                throw new IllegalArgumentException("callback must not be null");
            }

            // putIfAbsent makes registration idempotent: a second registration of the same
            // callback only logs a warning.
            Object previous = mediaController.b.putIfAbsent(cb, true);
            if (previous != null) {
                Log.w("MediaControllerCompat", "the callback has already been registered");
            } else {
                Handler handler = new Handler();
                (cb.b = cb.new b_2(handler.getLooper())).a = true;
                MediaControllerCompat.MediaControllerImplApi21 compatControllerImpl = mediaController.a;
                compatControllerImpl.a.registerCallback(cb.a, handler);
                synchronized (compatControllerImpl.b) {
                    // When the session's extra binder is present, the callback is also registered
                    // on it, and a message with code 13 is dispatched to the callback right away.
                    // A dead binder is logged and not rethrown.
                    if (compatControllerImpl.e.b() != null) {
                        MediaControllerCompat.MediaControllerImplApi21.a_2 stub = new MediaControllerCompat.MediaControllerImplApi21.a_2(cb);
                        compatControllerImpl.d.put(cb, stub);
                        cb.c = stub;

                        try {
                            compatControllerImpl.e.b().n(stub);
                            cb.f(13, (Object) null, (Bundle) null);
                        } catch (RemoteException exception) {
                            Log.e("MediaControllerCompat", "Dead object in registerCallback.", exception);
                        }
                    } else {
                        // No extra binder yet: keep the callback until the session is ready
                        cb.c = null;
                        compatControllerImpl.c.add(cb);
                    }
                }
            }

            MediaMetadata currentMetadata = mediaController.a.a.getMetadata();
            // Null metadata from the controller is passed on as null, and the metadata handler
            // maps it to the empty default.
            this.controllerCallback.a(currentMetadata != null ? MediaMetadataCompat.a(currentMetadata) : null);
            this.controllerCallback.b(mediaController.a());
            viewModel.mediaController = mediaController;
            MediaPlaybackViewModel.this.isConnected.setValue(true);
        }

        @Override
        public final void b() {
            MediaPlaybackViewModel.this.isConnected.setValue(false);
        }

        @Override
        public final void c() {
            MediaPlaybackViewModel.this.isConnected.setValue(false);
        }
    }

    /**
     * Receives session updates and maps them onto the view model's holders. Position updates are
     * scheduled on the main looper.
     */
    public final class ControllerCallback extends MediaControllerCompat.a_2 {
        public PlaybackStateCompat lastPlaybackState;
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void c() {
        }

        /**
         * Reuses the connection-failed path, which only marks the view model as disconnected.
         */
        @Override
        public final void d() {
            MediaPlaybackViewModel.this.connectionCallback.c();
        }

        /**
         * Duration is cast from long to int. Metadata without a media ID, including null, is
         * replaced by EMPTY_METADATA, so observers never receive null.
         */
        @Override
        public final void a(MediaMetadataCompat metadata) {
            if (metadata != null) {
                MediaPlaybackViewModel.this.duration.setValue((int) metadata.b("android.media.metadata.DURATION"));
            }

            MutableLiveData<MediaMetadataCompat> metadataData = MediaPlaybackViewModel.this.metadata;
            String mediaId;
            if (metadata != null) {
                mediaId = metadata.c("android.media.metadata.MEDIA_ID");
            } else {
                mediaId = null;
            }

            if (mediaId == null) {
                metadata = PlaybackDefaults.EMPTY_METADATA;
            }

            metadataData.setValue(metadata);
        }

        /**
         * Stores the state before refreshing the position, because updatePlaybackPosition reads
         * lastPlaybackState. A null state is published as EMPTY_PLAYBACK_STATE.
         */
        @Override
        public final void b(PlaybackStateCompat playbackState) {
            this.lastPlaybackState = playbackState;
            // 3 is the playing state
            if (playbackState != null && playbackState.a == 3) {
                this.updatePlaybackPosition();
            }

            MutableLiveData<PlaybackStateCompat> stateData = MediaPlaybackViewModel.this.playbackState;
            if (playbackState == null) {
                playbackState = PlaybackDefaults.EMPTY_PLAYBACK_STATE;
            }

            stateData.setValue(playbackState);
        }

        /**
         * Switches on hash codes and still checks equals, so an unrelated string with a colliding
         * hash returns without effect. These flags are set with l rather than m, unlike the other
         * holders.
         */
        @Override
        public final void e(String event) {
            if (event != null) {
                switch (event.hashCode()) {
                    case -2100926066:
                        if (!event.equals("SESSION_CHECK_TTS_INSTALLED")) {
                            return;
                        }

                        MediaPlaybackViewModel.this.ttsInstalled.postValue(true);
                        break;
                    case -1677507874:
                        if (!event.equals("SESSION_PLAYER_UNKNOWN_ERROR")) {
                            return;
                        }

                        MediaPlaybackViewModel.this.playerError.postValue(true);
                        break;
                    case -66791335:
                        if (!event.equals("SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED")) {
                            return;
                        }

                        MediaPlaybackViewModel.this.languageInstallRequested.postValue(true);
                }
            }

        }

        /**
         * Extrapolated position in seconds, for example: at 10000 ms, speed 1.0 and 2500 ms since
         * the update, (2500 * 1.0 + 10000) / 1000 rounds to 13.
         */
        public final void updatePlaybackPosition() {
            PlaybackStateCompat state = this.lastPlaybackState;
            if (state != null) {
                MediaPlaybackViewModel viewModel = MediaPlaybackViewModel.this;
                if (state.a == 3) {
                    // Extrapolate the position from the last update time and playback speed
                    long elapsed = SystemClock.elapsedRealtime() - state.h;
                    float startPosition = state.b;
                    float currentPosition = elapsed * state.d + startPosition;
                    viewModel.position.m(ArticleTextFilter.roundToInt(currentPosition / 1000));
                }
            }

            state = this.lastPlaybackState;
            // Each call reposts itself while the state is playing, so the loop stops by itself on
            // any other state. State 6 resets the position to 0.
            if (state != null && state.a == 3) {
                // Refresh the position once a second while playing
                this.handler.postDelayed((Runnable) (new TaskRunnable(this, 11)), 1000L);
            } else if (state != null && state.a == 6) {
                MediaPlaybackViewModel.this.position.setValue(0);
            }

        }
    }
}
