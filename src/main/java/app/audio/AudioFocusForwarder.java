/*
 * Adapts Android's audio-focus callback to the app's AudioFocusListener, passing each focus-change
 * code through unchanged.
 */
package app.audio;

import android.media.AudioManager;

public final class AudioFocusForwarder implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusManager.AudioFocusListener listener;

    public AudioFocusForwarder(AudioFocusManager.AudioFocusListener audioFocusListener) {
        this.listener = audioFocusListener;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        AudioFocusManager.AudioFocusListener audioFocusListener = this.listener;
        // A null listener given at construction makes every focus change a no-op instead of a
        // NullPointerException.
        if (audioFocusListener != null) {
            audioFocusListener.onAudioFocusChange(i);
        }
    }
}
