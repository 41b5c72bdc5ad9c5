/*
 * Checks how TextStats counts commas, periods and hyphens and splits text into words; the expected
 * list shows the last word keeping its period while an inner word loses it.
 */
package app.speech;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TextStatsTest {

    @Test
    public void countsPausesAndSplitsWordsOfASentence() {
        TextStats stats = new TextStats("Well, the “long-awaited” news/report is out. Read it - now.");

        assertEquals(1, stats.commaCount);
        assertEquals(2, stats.periodCount);
        // Both the hyphen inside long-awaited and the free-standing dash count.
        assertEquals(2, stats.hyphenCount);
        assertEquals(Arrays.asList("Well", "the", "long-awaited", "news", "report", "is", "out", "Read", "it", "now."),
                stats.words);
    }
}
