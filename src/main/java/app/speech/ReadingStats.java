/*
 * Learns how long words take to speak and predicts how much reading time remains. As speech runs,
 * SpeechReader's range callbacks record each word's measured duration. startSentence folds the
 * pending durations into the attached PaceStats by word-length bucket, then prices the remaining
 * sentences with estimateDuration and adds the time already counted. attachModel saves the
 * outgoing model's per-bucket averages to its SharedPreferences before it switches models.
 */
package app.speech;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;


import kotlin.text.StringsKt;

public final class ReadingStats {
    /**
     * Set when the character after the last word is punctuation; the next measurement then drops
     * 300 ms of assumed pause.
     */
    public boolean afterPause;
    /**
     * The time, in epoch milliseconds, at which the current word's range started.
     */
    public long startTime;
    /**
     * Elapsed time so far, scaled by the model's pace factor. It is added to each remaining-time
     * estimate.
     */
    public int cumulativeMs;
    public int remainingEstimate;
    public PaceStats statsModel;
    public int sentenceIndex;
    public long totalSpokenMs;
    /**
     * Holds the pause start time while paused. resume turns it into the pause length, and the next
     * range callback subtracts that length and resets the field to 0.
     */
    public long pauseStart;
    /**
     * Maps each word to all of its measured durations in milliseconds over the tracker's life;
     * pendingDurations holds only the durations recorded since the last startSentence.
     */
    public final LinkedHashMap allDurations = new LinkedHashMap<>();
    public final LinkedHashMap pendingDurations = new LinkedHashMap<>();
    /**
     * Characters after which the next word is treated as preceded by a pause.
     */
    public final String punctuation;
    public String currentWord;
    public List<String> sentences;

    public ReadingStats() {
        this.punctuation = ".,:;-/\\()";
        this.currentWord = "";
        this.sentences = EmptyList.INSTANCE;
    }

    // Words are bucketed by length; slot 10 holds numbers and slot 11 symbols
    public final int estimateDuration(TextStats stats, Double[] averages) {
        // For example, the words "Hi" and "there." with one comma and one period cost averages[0]
        // + averages[2] + 200 + 300.
        Iterator<String> iterator = stats.words.iterator();
        int sum = 0;
        while (iterator.hasNext()) {
            String word = iterator.next();
            Number duration;
            // The pause markers get fixed costs that match the silent utterances SpeechReader
            // plays for them.
            if ("<paragraph_pause>".equals(word)) {
                duration = 250;
            } else if ("<article_pause>".equals(word)) {
                duration = 2000;
            } else if (StringsKt.toDoubleOrNull(word) == null && StringsKt.toLongOrNull(word) == null) {
                // A word counts as a symbol when it occurs inside "*~%", as "%" or "~" do.
                if (StringsKt.contains("*~%", word, false)) {
                    duration = averages[11];
                } else {
                    int length = word.length();
                    if (length >= 0 && length < 4) {
                        duration = averages[0];
                    } else if (4 <= length && length < 6) {
                        duration = averages[1];
                    } else if (6 <= length && length < 8) {
                        duration = averages[2];
                    } else if (8 <= length && length < 10) {
                        duration = averages[3];
                    } else if (10 <= length && length < 12) {
                        duration = averages[4];
                    } else if (12 <= length && length < 14) {
                        duration = averages[5];
                    } else if (14 <= length && length < 16) {
                        duration = averages[6];
                    } else if (16 <= length && length < 18) {
                        duration = averages[7];
                    } else {
                        duration = averages[8];
                    }
                }
            } else {
                duration = averages[10];
            }
            sum += duration.intValue();
        }
        // Each comma or hyphen adds 200 ms, and each period adds 300 ms.
        int withPauses = (stats.commaCount + stats.hyphenCount) * 200 + sum;
        return stats.periodCount * 300 + withPauses;
    }

    public final void startSentence(int index) {
        this.sentenceIndex = index;
        // An index past the end leaves the pending durations in place for a later call.
        if (index >= this.sentences.size()) {
            return;
        }
        // Each distinct pending word adds one to its bucket's count and the mean of its durations
        // to the bucket's total. For example, "cat" with 120 and 180 ms adds 1 to counts[0] and
        // 150 to totals[0].
        for (Map.Entry entry : (Set<Map.Entry>) pendingDurations.entrySet()) {
            Double asDouble = StringsKt.toDoubleOrNull((String) entry.getKey());
            int bucket = 8;
            int count = 0;
            if (asDouble == null && StringsKt.toLongOrNull((String) entry.getKey()) == null) {
                if (StringsKt.contains("*~%", (CharSequence) entry.getKey(), false)) {
                    bucket = 11;
                } else {
                    int length = ((String) entry.getKey()).length();
                    if (length >= 0 && length < 4) {
                        bucket = 0;
                    } else if (4 <= length && length < 6) {
                        bucket = 1;
                    } else if (6 <= length && length < 8) {
                        bucket = 2;
                    } else if (8 <= length && length < 10) {
                        bucket = 3;
                    } else if (10 <= length && length < 12) {
                        bucket = 4;
                    } else if (12 <= length && length < 14) {
                        bucket = 5;
                    } else if (14 <= length && length < 16) {
                        bucket = 6;
                    } else if (16 <= length && length < 18) {
                        bucket = 7;
                    }
                }
            } else {
                bucket = 10;
            }
            PaceStats model = this.statsModel;
            if (model != null) {
                Iterable durations = (List) entry.getValue();
                Integer[] counts = model.counts;
                counts[bucket] = counts[bucket].intValue() + 1;
                Double[] totals = model.totals;
                double previous = totals[bucket];
                double total = 0.0;
                for (Number number : (Iterable<Number>) durations) {
                    total += number.doubleValue();
                    // Stops the int count from wrapping negative.
                    if (++count < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
                totals[bucket] = previous + (count == 0 ? Double.NaN : total / count);
            }
        }
        // Cleared so that the next call only folds in words measured after this point.
        pendingDurations.clear();
        PaceStats model = this.statsModel;
        if (model != null) {
            Double[] averages = model.averages();
            List<String> sentences;
            // The sentences from index onward are joined with ", " and priced as one text, and
            // cumulativeMs is added for the time already spent.
            this.remainingEstimate = estimateDuration(new TextStats(CollectionsKt.joinToString((sentences = this.sentences).subList(index, sentences.size()), ", ", "", "", -1, "...", null)), averages) + cumulativeMs;
        }
    }

    public final void attachModel(PaceStats model) {
        PaceStats current = this.statsModel;
        if (current != null) {
            // Persist the per-bucket averages of the previous model
            SharedPreferences.Editor editor = current.prefs.edit();
            String key = current.languageKey;
            Double[] totals = current.totals;
            ArrayList list = new ArrayList<>(totals.length);
            int i = 0;
            for (Double total : totals) {
                // Each average is the bucket's total divided by its count. Nothing is saved on the
                // first attach, when no model is set yet.
                list.add(Double.valueOf(total.doubleValue() / current.counts[i].intValue()));
                i++;
            }
            // Stored as one ", "-joined string under the model's languageKey; apply writes it in
            // the background.
            editor.putString(key, CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null)).apply();
        }
        this.statsModel = model;
    }
}
