/*
 * Keeps at most one audio-focus request at a time. requestFocus abandons any earlier request,
 * wraps the listener in an AudioFocusForwarder and asks for music-stream focus. abandonFocus gives
 * it up and clears the stored forwarder.
 */
package app.audio

import android.content.Context
import android.media.AudioManager

class AudioFocusManager {

    interface AudioFocusListener {
        fun onAudioFocusChange(focusChange : Int)
    }

    /**
     * Set on every requestFocus, whatever the system answers, and cleared only by abandonFocus.
     */
    private var focusListener: AudioFocusForwarder? = null

    fun requestFocus(context: Context, listener: AudioFocusListener) {
        if (focusListener != null)
            abandonFocus(context)

        focusListener = AudioFocusForwarder(listener)
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        audioManager.requestAudioFocus(focusListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    fun abandonFocus(context: Context) {
        if (focusListener != null) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            audioManager.abandonAudioFocus(focusListener)
        }

        focusListener = null
    }

}
