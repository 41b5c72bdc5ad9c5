/*
 * Callback that receives each motion event passed to it.
 */
package app.reader.views;

import android.view.MotionEvent;

public interface MotionEventListener {
    void onMotionEvent(MotionEvent event);
}
