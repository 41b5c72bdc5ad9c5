/*
 * A Timber tree that writes each message to Android logcat. Assert-priority messages go through
 * Log.wtf and all others through Log.println, and a null tag becomes "Unknown tag". The chunking
 * branch runs only when chunkLongMessages is true and the message has 4000 or more characters. The
 * field is final and the constructor sets it to false, so every message is written whole.
 */
package app.logging;

import android.util.Log;

import jp.Intrinsics;
import kotlin.text.StringsKt;
import timber.log.Timber;

public final class ChunkedLogcatTree extends Timber.Tree {

    public final boolean chunkLongMessages;

    public ChunkedLogcatTree() {
        chunkLongMessages = false;
    }

    @Override
    protected final void log(int priority, String str, String message, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (!chunkLongMessages || message.length() < 4000) {
            if (str == null) {
                str = "Unknown tag";
            }
            if (priority == Log.ASSERT) {
                Log.wtf(str, message);
            } else {
                Log.println(priority, str, message);
            }
        } else {
            // Split at line breaks into pieces of at most 4000 characters.
            int length = message.length();
            int i = 0;
            while (i < length) {
                int indexOf = StringsKt.indexOf(message, '\n', i, false);
                if (indexOf == -1) {
                    indexOf = length;
                }
                while (true) {
                    // Each pass writes up to the line end or 4000 characters, whichever comes
                    // first. For example, a 9000-character line starting at 0 is written as the
                    // spans 0–4000, 4000–8000 and 8000–9000.
                    int min = Math.min(indexOf, i + 4000);
                    String substring = message.substring(i, min);
                    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                    String isOrDefault = str != null ? str : "Unknown tag";
                    if (priority == Log.ASSERT) {
                        Log.wtf(isOrDefault, substring);
                    } else {
                        Log.println(priority, isOrDefault, substring);
                    }
                    if (min >= indexOf) {
                        // Moving one past min skips the newline itself, so line breaks are never
                        // printed. After the last line, i passes length and the outer loop ends.
                        i = min + 1;
                        break;
                    } else {
                        i = min;
                    }
                }
            }
        }
    }
}
