/*
 * Feeds synthetic two-finger events to a touch handler and records which callbacks fire. A pinch
 * must fire once the gap between the fingers has changed by more than 100 pixels since the second
 * finger went down, and it fires only once per gesture, whether the fingers spread or close.
 */
package app.reader.views;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchGestureHandlerTest {

    /**
     * The first finger stays at (100,100) and the second at (secondX,100), so the gap between them
     * is secondX minus 100.
     */
    private static MotionEvent twoFingers(int action, float secondX) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 100;
        coords[0].y = 100;
        coords[1].x = secondX;
        coords[1].y = 100;
        // Arguments after the coordinates are meta state 0, button state 0, x and y precision 1,
        // then device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchOfMoreThanAHundredPixelsFiresOncePerGesture() {
        List<String> gestures = new ArrayList<>();
        TouchGestureHandler handler = new TouchGestureHandler() {
            @Override
            public void onPinch() {
                gestures.add("pinch");
            }

            @Override
            public void onSingleTapAction(MotionEvent event) {
                gestures.add("tap");
            }
        };

        handler.onTouch(null, twoFingers(MotionEvent.ACTION_POINTER_2_DOWN, 200));
        // The gap goes from 100 to 150, a change of 50, so no pinch fires.
        handler.onTouch(null, twoFingers(MotionEvent.ACTION_MOVE, 250));
        assertEquals(0, gestures.size());
        // The gap is 220, 120 from the starting 100, so one pinch fires; at 400 on the next event
        // it does not fire again.
        handler.onTouch(null, twoFingers(MotionEvent.ACTION_MOVE, 320));
        handler.onTouch(null, twoFingers(MotionEvent.ACTION_MOVE, 500));
        assertEquals(Arrays.asList("pinch"), gestures);

        // A new second-finger down starts a new gesture at a gap of 400; moving to 250 closes it
        // by 150 and fires a second pinch.
        handler.onTouch(null, twoFingers(MotionEvent.ACTION_POINTER_2_DOWN, 500));
        handler.onTouch(null, twoFingers(MotionEvent.ACTION_MOVE, 350));
        assertEquals(Arrays.asList("pinch", "pinch"), gestures);
    }
}
