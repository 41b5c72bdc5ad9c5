/*
 * Keeps one Context in a final field and does nothing with it.
 */
package app.connection;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(final Context context) {
        this.context = context;
    }
}
