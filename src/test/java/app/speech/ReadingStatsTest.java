/*
 * Checks that ReadingStats, given a PaceStats model backed by SharedPreferences, turns a
 * sentence's words and punctuation into a remaining-time estimate when the sentence starts. It
 * also checks that the queued word timings are consumed at that point and written to the
 * preferences once another model is attached.
 */
package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadingStatsTest {

    @Test
    public void timedWordsOfASentenceEstimateTheTimeLeftAndAreSavedWhenTheModelIsSwapped() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("model_image", 0);
        ReadingStats stats = new ReadingStats();
        stats.attachModel(new PaceStats("en", Speed.REGULAR, prefs));
        stats.sentences = Arrays.asList("The cat sat.", "Dogs run fast, too.");
        stats.cumulativeMs = 1000;
        // Timings queued before the sentence starts; the test expects startSentence to leave none
        // of them queued.
        stats.pendingDurations.put("cat", new ArrayList<>(Arrays.asList(200.0, 400.0)));
        stats.pendingDurations.put("words", new ArrayList<>(Arrays.asList(500.0)));

        // Index 1 picks the second sentence, "Dogs run fast, too.", whose words and pauses make up
        // the estimate.
        stats.startSentence(1);

        // Dogs, fast and too. take 500 each, run 300; one comma 200 and one period 300, plus the 1000 counted so far
        assertEquals(3300, stats.remainingEstimate);
        assertTrue(stats.pendingDurations.isEmpty());

        stats.attachModel(new PaceStats("en", Speed.FAST, prefs));
        // Attaching a second model makes the first one's data appear under model_en_100. The
        // assertion message prints the saved text if the prefix check fails.
        assertTrue(prefs.getString("model_en_100", ""), prefs.getString("model_en_100", "").startsWith("300.0, 500.0, "));
    }
}
