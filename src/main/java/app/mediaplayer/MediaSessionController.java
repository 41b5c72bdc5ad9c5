/*
 * Drives a MediaSessionCompat for article audio. Transport controls arrive through MediaCallback,
 * act on the current Player and navigator, and changes are reported back through
 * updatePlaybackState and updateMetadata. The custom init command must arrive first, because it
 * builds the navigator and the Player; until then, play, pause and seeks find no player and only
 * touch focus and session state. The player posts numbered messages to PlaybackMessageHandler,
 * which relays session events, advances the navigator and refreshes duration and metadata. Focus
 * changes and the noisy-audio receiver both lead into play and pause, and release frees focus,
 * player and receiver.
 */
package app.mediaplayer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import app.analytics.SwitchConsumer;
import app.article.events.DataProviderEvent;
import app.audio.AudioFocusManager;
import app.connection.MultiTaskCallable;
import app.di3.PressReaderApp;
import app.discussion.AppConfig;
import app.dispatch3.MultiTaskHandler;
import io.reactivex.functions.Consumer;
import app.flow.RalraRoPresenter;
import app.flow.BaseNavigator;
import app.flow.IssueNavigator;
import app.flow.ReactiveHandler;
import app.flow.SingleArticleNavigator;
import app.navigation.Navigator;
import app.playback.AudioPlayer;
import app.playback.Player;
import app.playback.SeekLimiter;
import app.playback.TtsPlayer;
import app.state2.Article;
import app.state2.RadioPreconditions;

import com.evsanor.pressreader.android.core.Service;

import bus.EventBus;
import app.net.RetryPolicy;

import homefeed.FeedProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import radio.NewspaperRadioFetcher;

import io.reactivex.Single;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import kotlin.Unit;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import logging.Logger;

public final class MediaSessionController implements AudioFocusManager.AudioFocusListener {

    public final Context context;
    public final MediaSessionCompat session;
    public final NewspaperRadioFetcher mediaNotifier;
    public final Function0<Unit> onComplete;
    public final Function0<Notification> onNotification;
    public final Function1<Notification, Unit> onNotificationUpdate;
    public final Function0<Unit> onStop;
    /**
     * Requested on play and on each player-ready message, and abandoned on pause and release; this
     * controller is its listener.
     */
    public AudioFocusManager audioFocus;
    /**
     * Navigator for the current issue, feed or single article. The init command sets it only while
     * it is null, and it supplies the language and handles skip and auto-advance.
     */
    public BaseNavigator currentItem;
    /**
     * Null until the init command creates a TtsPlayer or AudioPlayer. release nulls it again,
     * after which seek, speed and playback-state updates do nothing.
     */
    public Player player;
    /**
     * Session metadata is republished only while this is non-null.
     */
    public Article currentTrack;
    public AudioNoisyReceiver noisyReceiver;
    /**
     * Last known track length in milliseconds, written into session metadata. It is refreshed from
     * the player on messages 105 and 106 or from the URL lookup, and it is 0 when those messages
     * arrive without a player.
     */
    public long duration;

    public MediaSessionController(Context context,
            MediaSessionCompat session,
            NewspaperRadioFetcher mediaNotifier,
            Function0<Unit> onComplete,
            Function0<? extends Notification> onNotification,
            Function1<? super Notification, Unit> onNotificationUpdate,
            Function0<Unit> onStop) {
        this.context = context;
        this.session = session;
        this.mediaNotifier = mediaNotifier;
        this.onComplete = onComplete;
        this.onNotification = (Function0<Notification>) onNotification;
        this.onNotificationUpdate = (Function1<Notification, Unit>) onNotificationUpdate;
        this.onStop = onStop;
        this.audioFocus = new AudioFocusManager();
        // MediaCallback reads this controller's fields directly, so transport controls act on
        // whichever player and navigator are current at call time.
        session.setCallback(new MediaCallback(), null);
        // noisyReceiver is always null in a new instance, so the receiver is registered once per
        // controller; release unregisters it.
        if (noisyReceiver == null) {
            noisyReceiver = new AudioNoisyReceiver(new PauseAction(this));
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.AUDIO_BECOMING_NOISY");
            context.registerReceiver(noisyReceiver, filter);
        }
    }
    
    /**
     * Derives the state from the player: 3 while it reports playing, otherwise 2. A null player
     * also yields 2, but updatePlaybackState then does nothing.
     */
    public static void refreshPlaybackState(MediaSessionController controller) {
        Player player = controller.player;
        controller.updatePlaybackState(player != null && player.isPlaying() ? 3 : 2);
    }
    
    /**
     * Publishes the state, position, speed and timestamp to the session. It then either pushes a
     * fresh notification while playing or runs onStop when not playing, and it does nothing
     * without a player.
     */
    public final void updatePlaybackState(int state) {
        final Player player = this.player;
        if (player != null) {
            final PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
            builder.setActions(1078L);
            // Speed is kept as a percentage, so 125 is reported as 1.25. The elapsedRealtime
            // timestamp lets controllers extrapolate the position from this snapshot.
            builder.setState(state, player.getCurrentPosition(), player.getSpeed() / 100f, SystemClock.elapsedRealtime());
            MediaSessionCompat session = this.session;
            PlaybackStateCompat playbackState = builder.build();
            session.setPlaybackState(playbackState);
            if (player.isPlaying()) {
                // A null notification is not forwarded.
                Notification notification = onNotification.invoke();
                if (notification != null) {
                    onNotificationUpdate.invoke(notification);
                }
            } else {
                // For state 2 the notification builder runs but its result is discarded; onStop
                // then runs for any non-playing state.
                if (state == 2) {
                    onNotification.invoke();
                }
                onStop.invoke();
            }
        }
    }

    /**
     * Maps article fields onto the standard metadata keys, with category as artist and section as
     * album, no artwork, and the controller's current duration. The session therefore shows 0
     * until a duration is known.
     */
    public final void updateMetadata(Article track) {
        MediaSessionCompat session = this.session;
        MediaMetadataCompat.Builder _builder = new MediaMetadataCompat.Builder();
        _builder.putString("android.media.metadata.MEDIA_ID", track.articleId);
        _builder.putString("android.media.metadata.MEDIA_URI", track.audioUrl);
        _builder.putString("android.media.metadata.TITLE", track.title);
        _builder.putString("android.media.metadata.ARTIST", track.categoryName);
        _builder.putString("android.media.metadata.ALBUM", track.sectionName);
        _builder.putBitmap("android.media.metadata.ART", null);
        _builder.putLong("android.media.metadata.DURATION", this.duration);
        MediaMetadataCompat metadata = _builder.build();
        session.setMetadata(metadata);
    }
    
    /**
     * Frees what the controller holds: audio focus, the player and the noisy-audio receiver. The
     * radio service calls it on stop and again on destroy, so a second call does nothing.
     */
    public final void release() {
        audioFocus.abandonFocus(context);
        Player player = this.player;
        if (player != null) {
            player.release();
            this.player = null;
        }
        if (noisyReceiver != null) {
            context.unregisterReceiver(noisyReceiver);
            noisyReceiver = null;
        }
    }

    /**
     * Focus is abandoned and the session deactivated before the refresh. The refresh then reports
     * a non-playing state, which runs onStop.
     */
    public final void pause() {
        audioFocus.abandonFocus(context);
        Player player = this.player;
        if (player != null) {
            player.pause();
        }
        session.setActive(false);
        MediaSessionController.refreshPlaybackState(this);
    }

    /**
     * Focus is requested and the session activated before the player starts, so the refresh that
     * follows can report playing and push a notification.
     */
    public final void play() {
        audioFocus.requestFocus(context, this);
        session.setActive(true);
        Player player = this.player;
        if (player != null) {
            player.start();
        }
        MediaSessionController.refreshPlaybackState(this);
    }
    
    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Any change other than a permanent or transient loss, such as a gain or a loss that
        // allows ducking, resumes playback; play then requests focus again.
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && focusChange != AudioManager.AUDIOFOCUS_LOSS) {
            this.session.setActive(true);
            this.play();
        } else {
            this.session.setActive(false);
            this.pause();
        }
        // The notification builder runs after either branch, but its result is not used here.
        this.onNotification.invoke();
    }

    /**
     * Re-initializes the player with the navigator's language ISO code, or an empty string when
     * there is no navigator or language, and passes isForceEngLang through. The force-English
     * command calls it with true, and nothing happens without a player.
     */
    public final void reloadText(boolean isForceEngLang) {
        Player player = this.player;
        if (player != null) {
            Context context = this.context;
            BaseNavigator currentItem = this.currentItem;
            String languageIso;
            if (currentItem != null) {
                languageIso = currentItem.getLanguageIso();
            } else {
                languageIso = null;
            }
            player.init(context, languageIso == null ? "" : languageIso, isForceEngLang);
        }
    }
    
    /**
     * Session callback that maps transport controls and custom commands onto this controller.
     * Seeks and speed changes refresh the playback state right afterwards.
     */
    public final class MediaCallback extends MediaSessionCompat.Callback {

        @Override
        public final void onCommand(String action, Bundle extras, ResultReceiver cb) {
            // Init builds everything only while no navigator exists, so repeated init commands are
            // ignored once one is set. If neither branch yields a navigator, a later init tries
            // again.
            if (Intrinsics.areEqual(action, "COMMAND_INIT_RADIO_PROVIDER")) {
                if (MediaSessionController.this.currentItem == null) {
                    String issueCid = extras != null ? extras.getString("issue_cid") : null;
                    String issueArticleId = extras != null ? extras.getString("issue_article_id") : null;
                    BaseNavigator currentItem = null;
                    // Null extras, or extras carrying issue_cid, take the issue path. Any other
                    // extras take the shared-object path, so extras is non-null there.
                    if (extras == null || extras.containsKey("issue_cid")) {
                        RadioPreconditions preconditions = new RadioPreconditions(issueArticleId,
                                extras != null ? extras.getInt("issue_page", 0) : 0);
                        String serviceCode = extras != null ? extras.getString("issue_service_name") : null;
                        String articleLanguage = extras != null ? extras.getString("issue_article_language", null) : null;
                        Date date;
                        try {
                            String issueDate = extras != null ? extras.getString("issue_date") : null;
                            // The date is parsed as eight digits: year, then month, then day. A
                            // missing date means today, and a parse failure is logged and also
                            // falls back to today.
                            date = issueDate == null ? new Date()
                                    : new SimpleDateFormat("yyyyMMdd", Locale.US).parse(issueDate);
                        } catch (Exception e) {
                            Logger.DEFAULT.error(e);
                            date = new Date();
                        }
                        Service service = PressReaderApp.getInstance().getRouter().getService(serviceCode);
                        currentItem = new IssueNavigator(PressReaderApp.getInstance().getStorage().findByPrefixAndDate(issueCid, date), service, MediaSessionController.this.mediaNotifier, articleLanguage, issueCid, date, preconditions);
                    } else {
                        Navigator analytics = PressReaderApp.getInstance().getNavigator();
                        int key = extras.getInt("shared_object_key");
                        // remove takes the shared object out of the navigator's map, so each key
                        // works only once. An unknown key, or an object of another type, leaves
                        // currentItem null.
                        Object target = analytics.sharedObjects.remove(Integer.valueOf(key));
                        if (target instanceof FeedProvider) {
                            AppConfig config = (AppConfig) AppConfig.getConfigSubject().getValue();
                            currentItem = new RalraRoPresenter(issueArticleId, (FeedProvider) target, config != null ? config.serviceCode : null);
                        } else if (target instanceof app.issue2.Article) {
                            currentItem = new SingleArticleNavigator((app.issue2.Article) target);
                        }
                    }
                    MediaSessionController.this.currentItem = currentItem;
                    
                    MediaSessionController controller = MediaSessionController.this;
                    // TtsPlayer is chosen only when a navigator exists and reports available;
                    // otherwise, including when there is no navigator, an AudioPlayer is used.
                    // Both post their messages to a PlaybackMessageHandler.
                    controller.player = controller.currentItem != null && controller.currentItem.isAvailable() ?
                            new TtsPlayer(new Handler(new PlaybackMessageHandler())) :
                            new AudioPlayer(new Handler(new PlaybackMessageHandler()));

                    if (MediaSessionController.this.currentItem != null) {
                        MediaSessionController.this.currentItem.articleEvents.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new com.appboy.ui.inappmessage.a_2(MediaSessionController.this, 9));
                    }
                    // This must run after the player is created, because reloadText does nothing
                    // without one. It initializes the new player with the navigator's language.
                    MediaSessionController.this.reloadText(false);
                    
                    if (MediaSessionController.this.currentItem != null) {
                        EventBus.DEFAULT.post(new DataProviderEvent(MediaSessionController.this.currentItem));
                    }
                    if (MediaSessionController.this.currentItem != null) {
                        MediaSessionController.this.currentItem.issueEvents
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ReactiveHandler(MediaSessionController.this, 1), SwitchConsumer.IGNORE_ERROR,
                                        Functions.EMPTY_ACTION, Functions.emptyConsumer());
                    }
                }
            } else if (Intrinsics.areEqual(action, "COMMAND_TTS_FORCE_ENGLISH")) {
                MediaSessionController.this.reloadText(true);
            }
        }

        @Override
        public final void onFastForward() {
            MediaSessionController controller = MediaSessionController.this;
            Player player = controller.player;
            if (player != null) {
                // Jumps 15 s ahead. Only an AudioPlayer is clamped to its duration: at 50000 ms of
                // 60000 ms, the target 65000 becomes 60000, while other players receive 65000.
                long position = player.getCurrentPosition() + 15000;
                player.seekTo(position > player.getDuration() && player instanceof AudioPlayer ?
                        player.getDuration() : position);
                MediaSessionController.refreshPlaybackState(controller);
            }
        }

        @Override
        public final void onPause() {
            MediaSessionController.this.pause();
        }

        @Override
        public final void onPlay() {
            MediaSessionController.this.play();
        }

        @Override
        public final void onRewind() {
            MediaSessionController controller = MediaSessionController.this;
            Player player = controller.player;
            if (player != null) {
                // Jumps 15 s back. Only an AudioPlayer is clamped at zero: from 10000 ms, the
                // target -5000 becomes 0, while other players receive -5000.
                long position = player.getCurrentPosition() - 15000;
                player.seekTo(position < 0L && player instanceof AudioPlayer ? 0L : position);
                MediaSessionController.refreshPlaybackState(controller);
            }
        }

        @Override
        public final void onSeekTo(long position) {
            Player player = MediaSessionController.this.player;
            if (player != null) {
                player.seekTo(position);
            }
            MediaSessionController.refreshPlaybackState(MediaSessionController.this);
        }

        @Override
        @SuppressLint("RestrictedApi")
        public final void onSetPlaybackSpeed(float speed) {
            Player player = MediaSessionController.this.player;
            if (player != null) {
                // Speed is converted to a percentage, matching the percent units used in
                // updatePlaybackState.
                player.setSpeed2(Math.round(speed * 100f));
            }
            MediaSessionController.refreshPlaybackState(MediaSessionController.this);
        }

        @Override
        public final void onSkipToNext() {
            // Skip next and skip previous go to the navigator, not the player, and both are
            // ignored before init.
            BaseNavigator item = MediaSessionController.this.currentItem;
            if (item != null) {
                item.resumeAdvance();
            }
        }

        @Override
        public final void onSkipToPrevious() {
            BaseNavigator item = MediaSessionController.this.currentItem;
            if (item != null) {
                item.previousArticle();
            }
        }

        @Override
        public final void onStop() {
            // Stop neither pauses nor releases here; it only runs the onComplete callback supplied
            // by the owner.
            MediaSessionController.this.onComplete.invoke();
        }
    }

    /**
     * Handles messages posted by the current player. Every message, known or not, is reported as
     * handled by returning true.
     */
    public final class PlaybackMessageHandler implements Handler.Callback {

        @Override
        public final boolean handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            // Messages 103, 104 and 101 only relay a named session event to controllers, and 102
            // advances the navigator.
            switch (msg.what) {
                case 103:
                    session.sendSessionEvent("SESSION_CHECK_TTS_INSTALLED", null);
                    break;
                case 104:
                    session.sendSessionEvent("SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED", null);
                    break;
                case 102: {
                    if (currentItem != null) {
                        currentItem.moveForward();
                    }
                    break;
                }
                case 101: {
                    session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null);
                    break;
                }
                // On this message the duration is refreshed, focus is requested, and state and
                // metadata are republished. A duration under 1000 ms, including 0 with no player,
                // starts an asynchronous lookup, but only for an AudioPlayer.
                case 105:
                    duration = player != null ?
                            player.getDuration() : 0L;
                    // No usable duration reported; resolve it from the track's audio URL
                    if (duration < 1000) {
                        Player player = MediaSessionController.this.player;
                        AudioPlayer audioPlayer = player instanceof AudioPlayer ? (AudioPlayer) player : null;
                        if (audioPlayer != null) {
                            SeekAction onDuration = new SeekAction(MediaSessionController.this);
                            Article track = audioPlayer.article;
                            if (!TextUtils.isEmpty(track != null ? track.audioUrl : null)) {
                                // Any earlier lookup is disposed first, so only the newest result
                                // can update the duration.
                                ConsumerSingleObserver previous = audioPlayer.subscription;
                                if (previous != null) {
                                    DisposableHelper.dispose(previous);
                                }
                                Article urlTrack = audioPlayer.article;
                                String url;
                                // The empty fallback keeps the URL non-null; the isEmpty check
                                // above has already ensured a URL is present.
                                if (urlTrack == null || (url = urlTrack.audioUrl) == null) {
                                    url = "";
                                }
                                SeekLimiter limiter = new SeekLimiter(audioPlayer, onDuration);
                                MultiTaskCallable callable = new MultiTaskCallable(url, 3);
                                // The load runs on the io scheduler, its result is delivered on
                                // the main thread, and failures are retried under RetryPolicy.
                                Single single = Single.fromCallable(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryPolicy(3, 5000));
                                // The loaded duration goes through the limiter to onDuration.
                                Consumer<Long> handler = limiter::invoke;
                                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(handler, Functions.ON_ERROR_MISSING);
                                single.subscribe(observer);
                                // Storing the observer lets the next lookup dispose this one.
                                audioPlayer.subscription = observer;
                            }
                        }
                    }
                    // Focus and state are handled at once, without waiting for the lookup; its
                    // result updates the duration and metadata later through onDuration.
                    audioFocus.requestFocus(context, MediaSessionController.this);
                    MediaSessionController.refreshPlaybackState(MediaSessionController.this);
                    if (currentTrack != null) {
                        MediaSessionController.this.updateMetadata(currentTrack);
                        break;
                    }
                    break;
                case 106:
                    // Message 106 refreshes only the duration and metadata, without touching focus
                    // or playback state.
                    duration = player != null ?
                            player.getDuration() : 0L;
                    if (currentTrack != null) {
                        updateMetadata(currentTrack);
                    }
                    break;
                default:
            }
            return true;
        }
    }
}
