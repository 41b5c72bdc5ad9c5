/*
 * Callback for a screen that supplies its Context and can be asked to refresh.
 */
package app.ui;

import android.content.Context;

public interface ScreenCallback {
    Context getContext();

    void refresh();
}
