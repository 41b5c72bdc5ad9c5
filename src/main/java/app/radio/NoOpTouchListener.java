/*
 * Shared touch listener that reports every touch as handled, so no further touch handling runs for
 * the views it is set on.
 */
package app.radio;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener {
    /**
     * A single instance serves every view because the listener holds no state.
     */
    public static final NoOpTouchListener instance = new NoOpTouchListener();

    // Consumes every touch without acting on it.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        RadioFragment.Companion companion = RadioFragment.companion;
        return true;
    }
}
