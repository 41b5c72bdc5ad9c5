// Stands in for the tracking SDK client that App sets up with the tracker key (obfuscated name kept): it keeps its settings and sends nothing.
package um;

import android.content.Context;

public final class j_2 {
    public static j_2 v;

    public final Context context;
    public final String key;
    public String property;
    public String f;
    public boolean i;
    public boolean j;
    public boolean optionG;
    public boolean optionH;

    public j_2(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /** The client App created; throws IllegalStateException before that. */
    public static j_2 l() {
        if (v == null) {
            throw new IllegalStateException("The tracker has not been set up");
        }
        return v;
    }

    public void k(String property) {
        this.property = property;
    }

    public void g() {
        optionG = true;
    }

    public void h() {
        optionH = true;
    }

    /** Queues one event: the stand-in sends nothing. */
    public void log(String table, java.util.Map event) {
    }

    /** Uploads the queued events: the stand-in has none. */
    public void flush() {
    }
}
