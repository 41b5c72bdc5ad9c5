package app.playback;

import android.media.MediaPlayer;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayer player;

    public ErrorListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AudioPlayer audioPlayer = this.player;
        Intrinsics.checkNotNullParameter(audioPlayer, "this$0");
        // Only error what 1 with extra -1 is handled here; every other error returns false, which
        // lets the completion callback fire so the caller learns playback ended.
        if (what != 1 || extra != -1) {
            return false;
        }
        mediaPlayer.reset();
        audioPlayer.handler.sendMessage(Message.obtain(null, 101));
        return false;
    }
}
