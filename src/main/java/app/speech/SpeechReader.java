/*
 * Reads a list of sentences aloud through Android TextToSpeech, one utterance at a time, and feeds
 * word timing to a ReadingStats tracker. The constructor picks the locale, the system base rate
 * and a Speed, attaches a PaceStats model and starts the engine. InitListener later opens
 * initLatch. speakNext refuses to speak before that, while paused, or past the last sentence. Each
 * finished utterance advances sentenceIndex and calls speakNext, so playback chains itself until
 * the end, where the callback's handler gets a completion message.
 */
package app.speech;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import kotlin.collections.CollectionsKt;

import app.playback.TtsPlayer;

import kotlin.text.StringsKt;

public final class SpeechReader {
    /**
     * The index of the sentence being spoken or to be spoken next; only onDone advances it.
     */
    public int sentenceIndex;
    public String utteranceId;
    /**
     * True while paused; it blocks speakNext and the onDone chain.
     */
    public boolean suspended;
    /**
     * Set by speakNext and cleared by stop; onDone only advances the index while it is set.
     */
    public boolean speaking;
    public final Context context;
    public final int speed;
    public final boolean useDefaultLocale;
    public final ReaderCallback listener;
    public int requestedSpeed;
    /**
     * Has a count of 1 and is released once, by InitListener after a successful setup.
     */
    public final CountDownLatch initLatch;
    /**
     * Items are spoken in order; the markers "<paragraph_pause>" and "<article_pause>" are played
     * as silence.
     */
    public final ArrayList sentences;
    public final Bundle params;
    public Locale locale;
    public final float baseRate;
    public ReadingStats progressTracker;
    public TextToSpeech textToSpeech;

    public SpeechReader(Context context, String language, int speed, boolean useDefaultLocale, ReaderCallback listener) {
        this.context = context;
        this.speed = speed;
        this.useDefaultLocale = useDefaultLocale;
        this.listener = listener;
        this.requestedSpeed = speed;
        this.initLatch = new CountDownLatch(1);
        this.sentences = new ArrayList<>();
        this.params = new Bundle();
        // Falls back to English when the default locale is requested or the language is empty.
        this.locale = !useDefaultLocale && !TextUtils.isEmpty(language) ? new Locale(language) : Locale.ENGLISH;
        // The system default rate as a multiplier, assuming 100 when the setting is absent; for
        // example, a setting of 150 gives 1.5.
        this.baseRate = Settings.Secure.getInt(context.getContentResolver(), "tts_default_rate", 100) / 100.0F;
        Locale current = this.locale;
        String languageCode;
        if (current == null || (languageCode = current.getLanguage()) == null) {
            languageCode = Locale.ENGLISH.getLanguage();
        }
        // Finds the Speed whose value equals speed, so 150 gives FAST; an unlisted value such as
        // 120 falls back to REGULAR.
        Speed[] speeds = Speed.values();
        int length = speeds.length;
        int index = 0;
        Speed match;
        while (true) {
            if (index >= length) {
                match = null;
                break;
            }
            match = speeds[index];
            if (match.getValue() == this.speed) {
                break;
            }
            index++;
        }
        Speed pace = match == null ? Speed.REGULAR : match;
        // Mode 0 keeps the preferences private to the app.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("model_image", 0);
        PaceStats model = new PaceStats(languageCode, pace, sharedPreferences);
        ReadingStats tracker = new ReadingStats();
        // A fresh tracker has no previous model, so attaching saves nothing here.
        tracker.attachModel(model);
        this.progressTracker = tracker;
        (this.textToSpeech = new TextToSpeech(this.context, new InitListener(this))).setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public final void onDone(String utteranceId) {
                SpeechReader reader = SpeechReader.this;
                // While speaking is false, as stop leaves it, the index stays where it is.
                if (reader.speaking) {
                    reader.sentenceIndex++;
                }
                ReadingStats tracker = reader.progressTracker;
                if (tracker != null) {
                    tracker.sentenceIndex = reader.sentenceIndex;
                }
                if (!reader.suspended) {
                    // At the end of the list while speaking, the callback is told and the chain
                    // stops. Otherwise speakNext is tried, and it rejects out-of-range indexes
                    // itself.
                    if (reader.sentenceIndex == reader.sentences.size()) {
                        SpeechReader current = SpeechReader.this;
                        if (current.speaking) {
                            ReaderCallback callback = current.listener;
                            if (callback != null) {
                                ((TtsPlayer.Listener) callback).controller.handler.sendMessage(Message.obtain(null, 102));
                            }
                            return;
                        }
                    }
                    SpeechReader.this.speakNext();
                }
            }

            @Override
            public final void onRangeStart(String utteranceId, int start, int end, int frame) {
                super.onRangeStart(utteranceId, start, end, frame);
                ReadingStats tracker = SpeechReader.this.progressTracker;
                if (tracker != null) {
                    long now = System.currentTimeMillis();
                    // Here pauseStart holds the pause length set by resume, or 0. For example,
                    // startTime 1000, a pause of 400 and now 1700 give an elapsed time of 300 ms.
                    long elapsed = now - (tracker.startTime + tracker.pauseStart);
                    tracker.pauseStart = 0L;
                    // A word following punctuation includes a pause that is not speech time
                    long spoken = Math.max(elapsed - (tracker.afterPause ? 300 : 0), 0L);
                    int cumulative = tracker.cumulativeMs;
                    PaceStats model = tracker.statsModel;
                    // cumulativeMs uses the full elapsed time, not the pause-adjusted value.
                    tracker.cumulativeMs = cumulative + (int) (elapsed * (model != null ? ((Number) model.paceFactor.getValue()).doubleValue() : 1.0));
                    tracker.totalSpokenMs += spoken;
                    tracker.startTime = now;
                    // The time just measured belongs to currentWord, the previous word, whose
                    // range ends now.
                    if (!tracker.allDurations.containsKey(tracker.currentWord)) {
                        Map all = tracker.allDurations;
                        String word = tracker.currentWord;
                        Double[] values = new Double[1];
                        double duration = spoken;
                        values[0] = duration;
                        all.put(word, CollectionsKt.mutableListOf(values));
                        tracker.pendingDurations.put(tracker.currentWord, CollectionsKt.mutableListOf(new Double[]{duration}));
                    } else {
                        List list = (List) tracker.allDurations.get(tracker.currentWord);
                        if (list != null) {
                            list.add(Double.valueOf(spoken));
                        }
                        List pending = (List) tracker.pendingDurations.get(tracker.currentWord);
                        if (pending != null) {
                            pending.add(Double.valueOf(spoken));
                        }
                    }
                    // end is clamped so that charAt(end) stays inside the sentence; after
                    // clamping, the last character is left out of the word.
                    if (end >= tracker.sentences.get(tracker.sentenceIndex).length()) {
                        end = tracker.sentences.get(tracker.sentenceIndex).length() - 1;
                    }
                    // For example, "Hello, world." with the range 0 to 5 gives "Hello", and
                    // afterPause is true because of the comma at 5.
                    String word = tracker.sentences.get(tracker.sentenceIndex).substring(start, end);
                    tracker.currentWord = word;
                    tracker.afterPause = StringsKt.contains(tracker.punctuation, tracker.sentences.get(tracker.sentenceIndex).charAt(end), false);
                }
            }

            @Override
            public final void onError(String utteranceId) {
            }

            @Override
            public final void onStart(String utteranceId) {
            }
        });
    }

    public final void pause() {
        // The pause time is recorded before stop clears speaking.
        suspended = true;
        ReadingStats tracker = this.progressTracker;
        if (tracker != null) {
            tracker.pauseStart = System.currentTimeMillis();
        }
        stop();
    }

    public final void resume() {
        suspended = false;
        ReadingStats tracker = this.progressTracker;
        // Turns the stored pause start into a pause length. The 0 check skips resume calls that
        // had no pause before them, such as the one from InitListener.
        if (tracker != null && tracker.pauseStart != 0L) {
            tracker.pauseStart = System.currentTimeMillis() - tracker.pauseStart;
        }
        // Before initialization this only clears suspended; InitListener calls resume again once
        // the engine is ready.
        if (initLatch.getCount() == 0L) {
            speakNext();
        }
    }

    public final void speakNext() {
        // Speaks nothing if the list is empty, the index is past the end, playback is suspended or
        // the engine is not ready.
        if (!sentences.isEmpty() && sentenceIndex < sentences.size() && !suspended && initLatch.getCount() == 0L) {
            String sentence = (String) sentences.get(sentenceIndex);
            ReadingStats tracker = this.progressTracker;
            if (tracker != null) {
                tracker.totalSpokenMs = 0L;
            }
            if (tracker != null) {
                // Folds the previous sentence's word timings into the model and refreshes the
                // remaining-time estimate before speaking.
                tracker.startSentence(sentenceIndex);
            }
            ReaderCallback callback = this.listener;
            if (callback != null) {
                ((TtsPlayer.Listener) callback).sentenceStarted();
            }
            if ("<paragraph_pause>".equals(sentence)) {
                // Queue mode 0 flushes anything already queued. The silence lengths match the
                // marker costs in estimateDuration.
                textToSpeech.playSilentUtterance(250L, 0, utteranceId);
            } else if ("<article_pause>".equals(sentence)) {
                textToSpeech.playSilentUtterance(2000L, 0, utteranceId);
            } else {
                textToSpeech.speak(sentence, 0, params, utteranceId);
            }
            // speaking is set after queuing, so the onDone of this utterance advances the index.
            speaking = true;
        }
    }

    public final void stop() {
        speaking = false;
        textToSpeech.stop();
    }

    public final void shutdown() {
        textToSpeech.shutdown();
    }

    public interface ReaderCallback {
        void onFinished();
    }
}
