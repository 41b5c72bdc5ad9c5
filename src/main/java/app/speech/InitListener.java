/*
 * Completes the asynchronous TextToSpeech setup for a SpeechReader. On failure it notifies the
 * reader's callback and shuts the engine down. On success it applies the locale and the speech
 * rate, then opens initLatch so that speakNext may run.
 */
package app.speech;

import android.os.Message;
import android.speech.tts.TextToSpeech;

import timber.log.Timber;

import app.playback.TtsPlayer;

public final class InitListener implements TextToSpeech.OnInitListener {
    public final SpeechReader owner;

    @Override
    public final void onInit(int status) {
        SpeechReader reader = owner;
        // A nonzero status means the engine failed to start. The callback is notified through its
        // controller's handler before shutdown.
        if (status != 0) {
            SpeechReader.ReaderCallback callback = reader.listener;
            if (callback != null) {
                ((TtsPlayer.Listener) callback).controller.handler.sendMessage(Message.obtain(null, 103));
            }
            reader.shutdown();
        } else {
            int languageResult;
            try {
                TextToSpeech tts = reader.textToSpeech;
                languageResult = tts.setLanguage(reader.locale);
            } catch (Throwable e) {
                Timber.e(e);
                // Any exception thrown by setLanguage is treated like an unsupported language.
                languageResult = -2;
            }
            // -1: language data missing, -2: language not supported
            if (!reader.useDefaultLocale && (languageResult == -1 || languageResult == -2)) {
                reader.shutdown();
                SpeechReader.ReaderCallback callback = reader.listener;
                if (callback != null) {
                    ((TtsPlayer.Listener) callback).controller.handler.sendMessage(Message.obtain(null, 104));
                }
            } else {
                TextToSpeech tts = reader.textToSpeech;
                // The rate scales the system default by speed taken as a percentage; for example,
                // baseRate 1.0 and speed 150 give 1.5.
                tts.setSpeechRate(reader.baseRate * 1.0F * reader.speed / 100);
                tts.stop();
                // The latch has to open first, because resume only speaks once its count is zero.
                reader.initLatch.countDown();
                if (!reader.suspended) {
                    reader.resume();
                }
            }
        }
    }

    public InitListener(SpeechReader owner) {
        this.owner = owner;
    }
}
