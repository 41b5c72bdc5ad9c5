/*
 * A touch listener that detects a two-finger pinch itself and passes other events to a
 * GestureDetector for taps, double taps and horizontal flings. PinchState holds the pointer count,
 * the pinch flag and the starting finger distance across calls to onTouch. Subclasses override the
 * hook methods. onTouch always returns false, so the view keeps its own touch handling.
 */
package app.reader.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import logging.Logger;

public class TouchGestureHandler implements View.OnTouchListener {
   public final TouchGestureHandler.PinchState pinchState = new TouchGestureHandler.PinchState();
   public final GestureDetector gestureDetector = new GestureDetector(new TouchGestureHandler.GestureListener());

   // Events that complete a pinch are kept from the gesture detector.
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      TouchGestureHandler.PinchState state = this.pinchState;
      state.pointerCount = event.getPointerCount();
      // getAction keeps the pointer index in its upper bits, so the check below matches the second
      // finger going down but not a third.
      int action = event.getAction();
      boolean pinched = true;
      // 261: a second pointer went down
      if (action == 261) {
         if (state.pointerCount > 1) {
            state.pinching = true;
            state.startDistance = state.distance(event);
         }
         pinched = false;
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
         state.pinching = false;
         // -1 marks that no starting distance is recorded.
         state.startDistance = -1;
         pinched = false;
      } else if (event.getAction() == MotionEvent.ACTION_MOVE && state.pinching && state.pointerCount > 1) {
         int startDistance = state.startDistance;
         // A pinch fires once the spread changes by more than 100 pixels either way; a start of
         // 300 and a current 420 differ by 120. The state then resets, so each gesture fires only
         // once.
         if (startDistance != -1 && Math.abs(startDistance - state.distance(event)) > 100) {
            state.pinching = false;
            state.startDistance = -1;
            TouchGestureHandler.this.onPinch();
         } else {
            pinched = false;
         }
      } else {
         pinched = false;
      }

      // Only the move that fires a pinch is withheld; every other event reaches the detector.
      if (!pinched) {
         this.gestureDetector.onTouchEvent(event);
      }

      return false;
   }

   public void onDoubleTapAction() {
   }

   public void onPinch() {
      throw null;
   }

   public void onSingleTapAction(MotionEvent event) {
      throw null;
   }

   public void onSwipeRight() {
   }

   public void onSwipeLeft() {
   }

   public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
      @Override
      public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
         try {
            float deltaY = end.getY() - start.getY();
            float deltaX = end.getX() - start.getX();
            // Only horizontal flings count: |dx| must exceed both |dy| and 100 pixels, and |vx|
            // must exceed 100 pixels per second. For example, dx -150, dy 40 and vx -800 give a
            // left swipe.
            if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > (float)100 && Math.abs(velocityX) > (float)100) {
               if (deltaX > 0.0F) {
                  TouchGestureHandler.this.onSwipeRight();
               } else {
                  TouchGestureHandler.this.onSwipeLeft();
               }
            }
         } catch (Exception e) {
            Logger.error(e);
         }

         return false;
      }

      @Override
      public final boolean onSingleTapUp(MotionEvent event) {
         // The detector calls this on the up of a tap without waiting to rule out a double tap.
         TouchGestureHandler.this.onSingleTapAction(event);
         return super.onSingleTapUp(event);
      }

      @Override
      public final boolean onDoubleTap(MotionEvent event) {
         TouchGestureHandler.this.onDoubleTapAction();
         return false;
      }
   }

   public final class PinchState {
      public boolean pinching;
      public int pointerCount;
      public int startDistance;

      // Distance between the first two pointers.
      public final int distance(MotionEvent event) {
         // Needs at least two pointers. Fingers 30 apart in x and 40 in y give 50, truncated to an
         // int.
         float dx = event.getX(0) - event.getX(1);
         float dy = event.getY(0) - event.getY(1);
         return (int)Math.sqrt(dy * dy + dx * dx);
      }
   }
}
