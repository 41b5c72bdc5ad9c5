/*
 * Fling handler that sends each fling to one of four optional callbacks according to its dominant
 * direction. Vertical flings are honoured only when enabled.
 */
package app.radio;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.functions.Function0;

import jp.i_2;

import kotlin.Unit;

/**
 * Simple directional swipe gesture detector.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

   public final Function0<Unit> onSwipeLeft;
   public final Function0<Unit> onSwipeRight;
   public final boolean verticalSwipeEnabled;
   public final Function0<Unit> onSwipeUp;
   public final Function0<Unit> onSwipeDown;

   /**
    * Callbacks come in the order left, right, down, up, which differs from the field order. Any of
    * them may be null.
    */
   public SwipeGestureListener(
         boolean verticalSwipeEnabled,
         Function0<Unit> onSwipeLeft,
         Function0<Unit> onSwipeRight,
         Function0<Unit> onSwipeDown,
         Function0<Unit> onSwipeUp
   ) {
      this.verticalSwipeEnabled = verticalSwipeEnabled;
      this.onSwipeLeft = onSwipeLeft;
      this.onSwipeRight = onSwipeRight;
      this.onSwipeDown = onSwipeDown;
      this.onSwipeUp = onSwipeUp;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      i_2.f(e1, "e1");
      i_2.f(e2, "e2");
      // Horizontal wins only when its speed is strictly greater, so a tie goes to the vertical
      // branch. For velocityX -800 and velocityY 300, the left callback runs.
      if (Math.abs(velocityX) > Math.abs(velocityY)) {
         if (velocityX < 0) {
            if (onSwipeLeft != null) {
               onSwipeLeft.invoke();
            }
         } else {
            if (onSwipeRight != null) {
               onSwipeRight.invoke();
            }
         }
      } else {
         if (verticalSwipeEnabled) {
            // Negative velocityY means an upward fling, since Android screen y grows downward.
            if (velocityY < 0) {
               if (onSwipeUp != null) {
                  onSwipeUp.invoke();
               }
            } else {
               if (onSwipeDown != null) {
                  onSwipeDown.invoke();
               }
            }
         }
      }
      // The fling is always reported as handled, even when no callback ran or vertical swipes are
      // disabled.
      return true;
   }
}
