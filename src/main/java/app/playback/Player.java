/*
 * Playback contract shared by AudioPlayer and TtsPlayer, so callers drive recorded audio and
 * speech synthesis through the same lifecycle, seek and speed calls.
 */
package app.playback;

import android.content.Context;

import app.state2.Article;

public interface Player {
    int getSpeed();

    void init(Context baseContext, String articleId, boolean fullTextNeeded);

    boolean isPlaying();

    void pause();

    void prepare(Context baseContext, Article article) throws Exception;

    void release();

    void reset();

    void seekTo(long position);

    void setSpeed2(int speed);

    void start();

    long getCurrentPosition();

    long getDuration();
}
