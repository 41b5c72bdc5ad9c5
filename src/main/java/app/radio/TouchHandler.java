/*
 * Touch listener with two uses, chosen by the mode given with its target object. Mode 0 treats the
 * target as a GestureDetector, feeds it every event and always reports the touch as consumed. Any
 * other mode treats the target as a VideoView: when isAudio is false, each ACTION_DOWN flips the
 * control panel, and a gone panel is shown with backPressedCallback scheduled three seconds later.
 * A visible panel is hidden and that pending callback is removed.
 */
package app.radio;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.view.VideoView;

import kotlin.jvm.internal.Intrinsics;

public final class TouchHandler implements View.OnTouchListener {

    public final int mode;

    /**
     * Typed as Object so one class can serve both modes; a target of the wrong type fails with
     * ClassCastException on the first touch.
     */
    public final Object target;

    public TouchHandler(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    // Mode 0 forwards touches to a gesture detector; any other mode toggles the video control panel.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                GestureDetector gestureDetector = (GestureDetector) this.target;
                RadioFragment.Companion companion = RadioFragment.companion;
                Intrinsics.checkNotNullParameter(gestureDetector, "$gestureDetector");
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            default:
                VideoView videoView = (VideoView) this.target;
                Intrinsics.checkNotNullParameter(videoView, "this$0");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                // Only the press-down toggles, so a tap flips the panel once, not again on moves
                // or release.
                if (!videoView.isAudio && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    View view2 = videoView.mControlPanel;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mControlPanel");
                        throw null;
                    } else if (view2.getVisibility() == 8) {
                        View view3 = videoView.mControlPanel;
                        if (view3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mControlPanel");
                            throw null;
                        }
                        view3.setVisibility(View.VISIBLE);
                        View view4 = videoView.mControlPanel;
                        if (view4 != null) {
                            view4.postDelayed(videoView.backPressedCallback, 3000L);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mControlPanel");
                            throw null;
                        }
                    } else {
                        View view5 = videoView.mControlPanel;
                        if (view5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mControlPanel");
                            throw null;
                        }
                        view5.setVisibility(View.GONE);
                        View view6 = videoView.mControlPanel;
                        if (view6 != null) {
                            view6.removeCallbacks(videoView.backPressedCallback);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mControlPanel");
                            throw null;
                        }
                    }
                }
                // When the view is not full-screen this returns false, so the touch is not
                // reported as consumed.
                return videoView.getMFullScreen();
        }
    }
}
