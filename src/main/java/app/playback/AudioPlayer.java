/*
 * Plays an article's recorded audio through an Android MediaPlayer and limits articles whose
 * source article is not full text to a 15-second preview. init builds one MediaPlayer and
 * registers this object as its completion, prepared and buffering listener, plus an ErrorListener.
 * prepare loads the article's audio URL asynchronously. onPrepared then starts playback, applies
 * the server-configured speed and posts message 105 to the handler. While a limited article plays,
 * the shared timer polls the position and ends playback at 15000 ms through onCompletion, which
 * posts message 102. Most MediaPlayer calls are wrapped so that failures are logged instead of
 * thrown.
 */
package app.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import app.di3.PressReaderApp;

import app.events.EventObserver;

import logging.Logger;

import app.state2.Article;

import kotlin.jvm.internal.Intrinsics;

public final class AudioPlayer implements Player, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Set by prepare and read by needsTrialLimit and SeekLimiter to decide whether the preview
     * limit applies.
     */
    public Article article;
    public EventObserver callback;
    public final Handler handler;
    public MediaPlayer mediaPlayer;
    /**
     * Playback speed in percent, where 100 is normal; setSpeed2 divides by 100, so 150 becomes a
     * rate of 1.5.
     */
    public int speed;
    public final CountDownTimer timer;
    public io.reactivex.internal.observers.ConsumerSingleObserver subscription;

    public AudioPlayer(Handler handler) {
        this.handler = handler;
        this.speed = 100;
        // Runs for 16 s and ticks every 500 ms. The window lasts one second past the 15000 ms
        // limit, so ticks still arrive when the position reaches it; onFinish does nothing.
        this.timer = new CountDownTimer(16000L, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (AudioPlayer.this.getCurrentPosition() < 15000) {
                    return;
                }
                // Cancelling first stops further ticks from repeating the stop. onCompletion is
                // then called directly so the handler hears of the cut-off the same way as a
                // natural end.
                cancel();
                MediaPlayer mediaPlayer = AudioPlayer.this.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                AudioPlayer audioPlayer = AudioPlayer.this;
                MediaPlayer mediaPlayer2 = audioPlayer.mediaPlayer;
                if (mediaPlayer2 != null) {
                    audioPlayer.onCompletion(mediaPlayer2);
                }
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * True only when an article is set, its source article exists and is not full text, and the
     * media is longer than 15000 ms. For example, a 9000 ms clip on a preview-only article returns
     * false and plays in full. It also returns false with no player, because the duration then
     * counts as 0.
     */
    public final boolean needsTrialLimit() {
        // Articles without full access are limited to a 15 s preview
        Article article = this.article;
        boolean limited = false;
        app.issue2.Article sourceArticle;
        if (article == null || (sourceArticle = article.sourceArticle) == null || sourceArticle.isFullText()) {
            return false;
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if ((mediaPlayer != null ? mediaPlayer.getDuration() : 0) > 15000) {
            limited = true;
        }
        return limited;
    }

    @Override
    public final void init(Context baseContext, String articleId, boolean fullTextNeeded) {
        Intrinsics.checkNotNullParameter(baseContext, "context");
        // Returns early when a player already exists, so repeated calls keep the same MediaPlayer
        // and listeners; articleId and fullTextNeeded are not used here.
        if (this.mediaPlayer != null) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.setAudioStreamType(3);
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.setWakeMode(baseContext, 1);
        }
        MediaPlayer mediaPlayer3 = this.mediaPlayer;
        if (mediaPlayer3 != null) {
            mediaPlayer3.setOnErrorListener(new ErrorListener(this));
        }
        MediaPlayer mediaPlayer4 = this.mediaPlayer;
        if (mediaPlayer4 != null) {
            mediaPlayer4.setOnCompletionListener(this);
        }
        MediaPlayer mediaPlayer5 = this.mediaPlayer;
        if (mediaPlayer5 != null) {
            mediaPlayer5.setOnPreparedListener(this);
        }
        MediaPlayer mediaPlayer6 = this.mediaPlayer;
        if (mediaPlayer6 != null) {
            mediaPlayer6.setOnBufferingUpdateListener(this);
        }
    }

    @Override
    public final void prepare(Context baseContext, Article article) throws Exception {
        Intrinsics.checkNotNullParameter(baseContext, "baseContext");
        Intrinsics.checkNotNullParameter(article, "article");
        this.article = article;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.setDataSource(baseContext, Uri.parse(article.audioUrl));
        }
        MediaPlayer mediaPlayer3 = this.mediaPlayer;
        if (mediaPlayer3 != null) {
            mediaPlayer3.prepareAsync();
        }
    }

    @Override
    public final void start() {
        // The preview timer starts before playback for limited articles, so its 16 s window covers
        // the whole preview.
        if (needsTrialLimit()) {
            this.timer.start();
        }
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Throwable th) {
            Logger.log.d(th);
        }
    }

    @Override
    public final boolean isPlaying() {
        boolean playing = false;
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                playing = mediaPlayer.isPlaying();
            }
        } catch (Throwable th) {
            Logger.log.d(th);
        }
        return playing;
    }

    @Override
    public final void pause() {
        // Cancelling the timer keeps a tick from stopping a paused player; start later begins a
        // fresh window.
        this.timer.cancel();
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Throwable th) {
            Logger.log.d(th);
        }
    }

    @Override
    public final void seekTo(long position) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // Seeks are ignored when there is no player or the reported duration is not positive.
        if ((mediaPlayer != null ? mediaPlayer.getDuration() : 0) <= 0) {
            return;
        }
        if (needsTrialLimit()) {
            // Restarting the timer gives a new 16 s window from the seek, so ticks keep checking
            // the new position.
            this.timer.cancel();
            this.timer.start();
        }
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                // The position is narrowed to int milliseconds, as MediaPlayer expects.
                mediaPlayer2.seekTo((int) position);
            }
        } catch (Throwable th) {
            Logger.log.d(th);
        }
    }

    @Override
    public final void setSpeed2(int speed) {
        // The speed is stored even without a player, so getSpeed reports it. A state error from
        // setPlaybackParams is logged, and the stored value still changes.
        this.speed = speed;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer == null || mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((speed * 1.0f) / 100));
        } catch (IllegalStateException e) {
            Logger.log.d(e);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(mediaPlayer, "mp");
        // Posts message what 102; the handler decides what the end of playback means.
        this.handler.sendMessage(Message.obtain(null, 102));
    }

    @Override
    public final long getCurrentPosition() {
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
            return 0L;
        } catch (Throwable th) {
            Logger.log.d(th);
            return 0L;
        }
    }

    @Override
    public final long getDuration() {
        // Reports 15000 for limited articles, so progress displays cover the preview length rather
        // than the full audio.
        if (needsTrialLimit()) {
            return 15000;
        }
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
            return 0L;
        } catch (Throwable th) {
            Logger.log.d(th);
            return 0L;
        }
    }

    @Override
    public final int getSpeed() {
        return this.speed;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Buffering progress is ignored.
        Intrinsics.checkNotNullParameter(mediaPlayer, "mp");
    }

    @Override
    public final void release() {
        // The timer is cancelled first so that no later tick reaches a released player.
        this.timer.cancel();
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Throwable th) {
            Logger.log.d(th);
        }
    }

    @Override
    public final void reset() {
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Throwable th) {
            Logger.log.d(th);
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(mediaPlayer, "mp");
        // start runs first, which also arms the preview timer. The server-configured speed is then
        // applied, replacing any speed set before preparation, and message 105 is posted.
        start();
        setSpeed2(PressReaderApp.getInstance().getServerConfig().getPlaybackSpeed());
        this.handler.sendMessage(Message.obtain(null, 105));
    }
}
