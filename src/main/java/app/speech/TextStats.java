/*
 * Counts the commas, periods and hyphens in a sentence, then splits it into words after turning
 * separators and quote marks into spaces. ReadingStats.estimateDuration prices each word and each
 * of these punctuation marks.
 */
package app.speech;

import java.util.List;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class TextStats {
    public final int commaCount;
    public final int periodCount;
    public final int hyphenCount;
    public final List<String> words;

    public TextStats(String sentence) {
        int count = 0;
        int begin = 0;

        while (begin < sentence.length()) {
            boolean isComma = charAt(sentence, begin) == ',';
            if (isComma) {
                ++count;
            }

            ++begin;
        }

        this.commaCount = count;
        count = 0;

        for (begin = 0; begin < sentence.length(); ++begin) {
            if (charAt(sentence, begin) == '.') {
                ++count;
            }
        }

        this.periodCount = count;
        count = 0;

        for (begin = 0; begin < sentence.length(); ++begin) {
            if (charAt(sentence, begin) == '-') {
                ++count;
            }
        }

        this.hyphenCount = count;
        // Only a comma or period followed by a space, newline or tab is removed, so a final period
        // stays on the last word, as in "end.". Hyphens followed by a space, and every slash and
        // backslash, become spaces.
        String cleaned = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(sentence, ", ", " ", false), ". ", " ", false), ".\n", " ", false), "“", " ", false), "”", " ", false), "\"", " ", false), ".\t", " ", false), "- ", " ", false), "/", " ", false), "\\", " ", false);
        // Leading or trailing whitespace produces empty words at the ends of the list.
        this.words = new Regex("\\s+").split(cleaned, 0);
    }

    private static char charAt(String sentence, int index) {
        return sentence.charAt(index);
    }
}
