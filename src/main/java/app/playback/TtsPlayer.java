/*
 * Reads an article aloud by driving a SpeechReader, with positions and durations estimated from
 * reading statistics rather than measured. init must run first, because every other method uses
 * the reader it creates. prepare sets the locale, rebuilds the pace model, splits the title and
 * paragraphs into sentences separated by pause markers, resets progress and posts message 105.
 * seekTo maps a millisecond target onto the sentence whose estimated start is nearest. setSpeed2
 * rebuilds the pace model and restarts speech at the new rate. Listener relays the reader's events
 * to the handler as message 106.
 */
package app.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import kotlin.collections.CollectionsKt;

import app.di3.PressReaderApp;

import app.issue2.TextContent;

import app.speech.PaceStats;
import app.speech.ReadingStats;
import app.speech.Speed;
import app.speech.SpeechReader;
import app.speech.TextStats;

import app.state2.Article;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class TtsPlayer implements Player {
    public Handler handler;
    public SpeechReader speechReader;

    public TtsPlayer(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void init(Context baseContext, String articleId, boolean fullTextNeeded) {
        // The reader starts at the server-configured speed; its listener posts message 106
        // whenever onFinished is called, including from sentenceStarted.
        this.speechReader = new SpeechReader(baseContext, articleId, PressReaderApp.getInstance().getServerConfig().getPlaybackSpeed(), fullTextNeeded, new Listener(this) {
            @Override
            public final void onFinished() {
                TtsPlayer.this.handler.sendMessage(Message.obtain(null, 106));
            }
        });
    }

    @Override
    public final void prepare(Context baseContext, Article article) throws Exception {
        SpeechReader speechReader = this.speechReader;
        app.issue2.Article sourceArticle = article.sourceArticle;
        // The language comes from the source article: "en" when there is no source article, and
        // English when its code is null.
        String languageCode = sourceArticle != null ? sourceArticle.languageCode : "en";
        Locale locale;
        if (languageCode != null) {
            locale = new Locale(languageCode);
        } else {
            locale = Locale.ENGLISH;
        }
        speechReader.locale = locale;
        TextToSpeech textToSpeech = speechReader.textToSpeech;
        if (textToSpeech == null) {
            // Throws when the reader has no text-to-speech engine yet.
            Intrinsics.throwUninitializedPropertyAccessException("_textToSpeechObject");
            throw null;
        }
        textToSpeech.setLanguage(locale);
        Locale currentLocale = speechReader.locale;
        String language;
        if (currentLocale == null || (language = currentLocale.getLanguage()) == null) {
            language = Locale.ENGLISH.getLanguage();
        }
        // Looks up the Speed constant equal to the requested speed; a value with no matching
        // constant uses REGULAR for the pace model.
        Speed matched = null;
        for (Speed speed : Speed.values()) {
            if (speed.getValue() == speechReader.requestedSpeed) {
                matched = speed;
                break;
            }
        }
        Speed selectedSpeed = matched == null ? Speed.REGULAR : matched;
        SharedPreferences sharedPreferences = speechReader.context.getSharedPreferences("model_image", 0);
        // The pace model is keyed by language and speed and backed by the shared preferences
        // opened above. It is attached to the tracker, which then restarts at the current
        // sentence.
        PaceStats paceStats = new PaceStats(language, selectedSpeed, sharedPreferences);
        ReadingStats readingStats = speechReader.progressTracker;
        if (readingStats != null) {
            readingStats.attachModel(paceStats);
        }
        ReadingStats readingStats2 = speechReader.progressTracker;
        if (readingStats2 != null) {
            readingStats2.startSentence(speechReader.sentenceIndex);
        }
        SpeechReader.ReaderCallback readerCallback = speechReader.listener;
        if (readerCallback != null) {
            readerCallback.onFinished();
        }

        SpeechReader reader = this.speechReader;
        app.issue2.Article sourceArticle2 = article.sourceArticle;
        Intrinsics.checkNotNullParameter(sourceArticle2, "article");
        // The sentence list is rebuilt from scratch: index 0, a leading article pause marker, the
        // title when present, then a paragraph pause.
        reader.sentenceIndex = 0;
        ArrayList<String> portions = reader.sentences;
        portions.clear();
        portions.add("<article_pause>");
        TextContent title = sourceArticle2.getTitle(true);
        if (title != null) {
            String text = title.text;
            if (text != null) {
                portions.add(text);
            }
        }
        portions.add("<paragraph_pause>");
        // A locale-specific iterator makes sentence boundaries follow the article's language
        // rules.
        BreakIterator sentenceInstance = BreakIterator.getSentenceInstance(reader.locale);
        String id = sourceArticle2.getId();
        // Id falls back to body (the parsed "Id"), then to a random UUID, so the utterance id is never null.
        if (id == null) {
            id = sourceArticle2.body;
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
        }
        reader.utteranceId = id;
        // Split every paragraph into sentences, separated by paragraph pauses
        for (String textLine : sourceArticle2.getPlainText()) {
            sentenceInstance.setText(textLine);
            // Walks consecutive boundary pairs, and each span from one boundary to the next
            // becomes a sentence. For example, "Hi. Bye." has boundaries 0, 4 and 8, giving "Hi. "
            // and "Bye.". An empty paragraph yields no sentences, only its pause marker.
            int first = sentenceInstance.first();
            int next = sentenceInstance.next();
            while (true) {
                int start = first;
                first = next;
                if (first == -1) {
                    break;
                }
                String sentence = textLine.substring(start, first);
                reader.sentences.add(sentence);
                next = sentenceInstance.next();
            }
            reader.sentences.add("<paragraph_pause>");
        }
        // The tracker is reset for the new list: index 0 and cumulativeMs 0. startTime is set only
        // when it is still 0, so it keeps the earliest start.
        ReadingStats readingStats3 = reader.progressTracker;
        if (readingStats3 != null) {
            ArrayList<String> sentences = reader.sentences;
            readingStats3.sentenceIndex = 0;
            readingStats3.sentences = sentences;
            if (readingStats3.startTime == 0L) {
                readingStats3.startTime = System.currentTimeMillis();
            }
            readingStats3.cumulativeMs = 0;
            readingStats3.sentenceIndex = 0;
        }
        ReadingStats readingStats4 = reader.progressTracker;
        if (readingStats4 != null) {
            readingStats4.startSentence(reader.sentenceIndex);
        }
        // Speech resumes only when the reader is not suspended, so a paused reader stays paused
        // after a new article is prepared.
        if (!reader.suspended) {
            reader.resume();
        }
        this.handler.sendMessage(Message.obtain(null, 105));
    }

    @Override
    public final void start() {
        this.speechReader.resume();
    }

    @Override
    public final boolean isPlaying() {
        return !this.speechReader.suspended;
    }

    @Override
    public final void pause() {
        this.speechReader.pause();
    }

    @Override
    public final void seekTo(long position) {
        SpeechReader speechReader = this.speechReader;
        // Suspends and pauses before moving the index, so speech stops at the old sentence.
        speechReader.suspended = true;
        speechReader.pause();
        ReadingStats readingStats = speechReader.progressTracker;
        int index = -1;
        if (readingStats != null) {
            PaceStats paceStats = readingStats.statsModel;
            if (paceStats != null) {
                Double[] averages = paceStats.averages();
                long startMs = readingStats.cumulativeMs;
                long stepMs = 0L;
                int offset;
                // Find the sentence whose estimated start time is closest to the target position
                if (position > startMs) {
                    long previousStepMs = 0L;
                    int count = 0;
                    long reachedMs;
                    while (true) {
                        reachedMs = startMs + stepMs;
                        if (reachedMs >= position || readingStats.sentenceIndex + count >= readingStats.sentences.size() - 1) {
                            break;
                        }
                        count++;
                        int sentenceIndex = readingStats.sentenceIndex;
                        long estimateDuration = readingStats.estimateDuration(new TextStats(CollectionsKt.joinToString(readingStats.sentences.subList(sentenceIndex, sentenceIndex + count), ", ", "", "", -1, "...", null)), averages) - readingStats.totalSpokenMs;
                        previousStepMs = stepMs;
                        stepMs = estimateDuration;
                    }
                    // The offset is capped so the index never passes the last sentence.
                    offset = Math.min(count, readingStats.sentences.size() - 1 - readingStats.sentenceIndex);
                    if (Math.abs(position - (startMs + previousStepMs)) < Math.abs(position - reachedMs)) {
                        offset--;
                    }
                } else {
                    // Backward search, stopping at sentence 0. Example: start 10000, target 7500,
                    // one sentence back 2000, two back 5000. The search stops at 5000 with offset
                    // -2, and because 8000 is closer the offset rises to -1.
                    long previousStepMs = 0L;
                    offset = 0;
                    long reachedMs;
                    while (true) {
                        reachedMs = startMs - stepMs;
                        if (reachedMs <= position) {
                            break;
                        }
                        int sentenceIndex = readingStats.sentenceIndex;
                        if (sentenceIndex + offset <= 0) {
                            break;
                        }
                        offset--;
                        long estimateDuration = readingStats.estimateDuration(new TextStats(CollectionsKt.joinToString(readingStats.sentences.subList(sentenceIndex + offset, sentenceIndex), ", ", "", "", -1, "...", null)), averages) - readingStats.totalSpokenMs;
                        previousStepMs = stepMs;
                        stepMs = estimateDuration;
                    }
                    if (Math.abs(position - (startMs - previousStepMs)) < Math.abs(position - reachedMs)) {
                        offset++;
                    }
                }
                index = readingStats.sentenceIndex + offset;
            }
        } else {
            index = 0;
        }
        // cumulativeMs is recomputed by estimating the sentences between the old and new index,
        // then adding that amount when moving forward or subtracting it when moving back. Index 0
        // resets it to 0.
        speechReader.sentenceIndex = index;
        ReadingStats readingStats2 = speechReader.progressTracker;
        if (readingStats2 != null) {
            int sentenceIndex = readingStats2.sentenceIndex;
            int min = Math.min(index, sentenceIndex);
            int max = Math.max(index, sentenceIndex);
            TextStats textStats = new TextStats(CollectionsKt.joinToString(readingStats2.sentences.subList(min, max), ", ", "", "", -1, "...", null));
            boolean forward = index > readingStats2.sentenceIndex;
            PaceStats paceStats2 = readingStats2.statsModel;
            if (paceStats2 != null) {
                long estimateDuration3 = readingStats2.estimateDuration(textStats, paceStats2.averages()) - readingStats2.totalSpokenMs;
                readingStats2.cumulativeMs = index == 0 ? 0 : forward ? readingStats2.cumulativeMs + ((int) estimateDuration3) : readingStats2.cumulativeMs - ((int) estimateDuration3);
                readingStats2.startSentence(index);
            }
        }
        SpeechReader.ReaderCallback readerCallback = speechReader.listener;
        if (readerCallback != null) {
            readerCallback.onFinished();
        }
        // Resumes speech from the new sentence after notifying the listener.
        speechReader.resume();
    }

    @Override
    public final void setSpeed2(int speed) {
        SpeechReader speechReader = this.speechReader;
        // The requested speed is stored, and the pace model is rebuilt as in prepare so that
        // estimates match the new speed.
        speechReader.requestedSpeed = speed;
        Locale locale = speechReader.locale;
        String language;
        if (locale == null || (language = locale.getLanguage()) == null) {
            language = Locale.ENGLISH.getLanguage();
        }
        Speed matched = null;
        for (Speed value : Speed.values()) {
            if (value.getValue() == speed) {
                matched = value;
                break;
            }
        }
        Speed selectedSpeed = matched == null ? Speed.REGULAR : matched;
        SharedPreferences sharedPreferences = speechReader.context.getSharedPreferences("model_image", 0);
        PaceStats paceStats = new PaceStats(language, selectedSpeed, sharedPreferences);
        ReadingStats readingStats = speechReader.progressTracker;
        if (readingStats != null) {
            readingStats.attachModel(paceStats);
        }
        ReadingStats readingStats2 = speechReader.progressTracker;
        if (readingStats2 != null) {
            readingStats2.startSentence(speechReader.sentenceIndex);
        }
        SpeechReader.ReaderCallback readerCallback = speechReader.listener;
        if (readerCallback != null) {
            readerCallback.onFinished();
        }
        TextToSpeech textToSpeech = speechReader.textToSpeech;
        if (textToSpeech != null) {
            // Rate is baseRate times speed over 100; with baseRate 1, speed 150 gives 1.5.
            textToSpeech.setSpeechRate((speechReader.baseRate * 1.0f * speed) / 100);
            // Pausing and resuming restarts speech so that the new rate takes effect.
            speechReader.pause();
            speechReader.resume();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_textToSpeechObject");
            throw null;
        }
    }

    @Override
    public final long getCurrentPosition() {
        ReadingStats readingStats = this.speechReader.progressTracker;
        // Position is the tracker's cumulative estimate, or 0 without a tracker; duration below is
        // likewise the remaining estimate.
        return readingStats != null ? readingStats.cumulativeMs : 0L;
    }

    @Override
    public final long getDuration() {
        ReadingStats readingStats = this.speechReader.progressTracker;
        return readingStats != null ? readingStats.remainingEstimate : 0L;
    }

    @Override
    public final int getSpeed() {
        return this.speechReader.requestedSpeed;
    }

    @Override
    public final void reset() {
        // Clears the sentences and index, then stops; the engine stays usable for another prepare.
        SpeechReader speechReader = this.speechReader;
        speechReader.sentences.clear();
        speechReader.sentenceIndex = 0;
        speechReader.stop();
    }

    @Override
    public final void release() {
        this.speechReader.stop();
        SpeechReader speechReader = this.speechReader;
        speechReader.sentences.clear();
        speechReader.sentenceIndex = 0;
        speechReader.stop();
        // Shutdown comes last, after stopping and clearing the reader.
        this.speechReader.shutdown();
    }

    /**
     * The reader's callback; it hands the reader's messages to this player's handler.
     */
    public abstract static class Listener implements SpeechReader.ReaderCallback {
        public final TtsPlayer controller;

        public Listener(TtsPlayer controller) {
            this.controller = controller;
        }

        /**
         * A sentence start is reported through onFinished, so the listener built in init posts
         * message 106 for each sentence as well.
         */
        public final void sentenceStarted() {
            onFinished();
        }
    }
}
