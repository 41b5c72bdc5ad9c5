/*
 * Checks that the swipe listener picks one of four callbacks from whichever fling velocity is
 * stronger, and from its sign. Each callback appends a name to one shared log, so the log's final
 * order shows which callbacks fired.
 */
package app.radio;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeGestureListenerTest {

    /**
     * Returns a callback that logs its name; it returns Unit.INSTANCE because a Kotlin
     * Function0<Unit> must return a value.
     */
    private static Function0<Unit> record(List<String> log, String name) {
        return () -> {
            log.add(name);
            return Unit.INSTANCE;
        };
    }

    @Test
    public void radioPlayerFollowsTheStrongerDirectionOfAFling() {
        List<String> log = new ArrayList<>();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        SwipeGestureListener vertical = new SwipeGestureListener(true, record(log, "left"), record(log, "right"),
                record(log, "down"), record(log, "up"));
        // Horizontal speed 900 beats vertical 300 and is negative, so this fling logs left; the
        // next one logs right.
        vertical.onFling(down, down, -900, 300);
        vertical.onFling(down, down, 900, -300);
        // Vertical 800 beats horizontal 100; the negative value logs up and the positive one on
        // the next line logs down.
        vertical.onFling(down, down, 100, -800);
        vertical.onFling(down, down, -100, 800);
        SwipeGestureListener horizontal = new SwipeGestureListener(false, record(log, "left"), record(log, "right"),
                record(log, "down"), record(log, "up"));
        // A vertical-dominant fling on a listener built with false logs nothing, which is why the
        // expected log holds only four entries.
        horizontal.onFling(down, down, 100, -800);

        assertEquals(Arrays.asList("left", "right", "up", "down"), log);
    }
}
