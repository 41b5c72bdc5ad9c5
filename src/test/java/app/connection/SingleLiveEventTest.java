/*
 * Checks that a SingleLiveEvent delivers each value once, to the observers present when it is set,
 * and that an observer added afterwards does not replay it. Screen is a minimal LifecycleOwner
 * whose registry the test drives directly, so observers become active without an activity.
 */
package app.connection;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleLiveEventTest {

    static final class Screen implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @Test
    public void eachEventReachesTheObserversOnceAndNotLateSubscribers() {
        Screen screen = new Screen();
        // LiveData delivers only to observers whose owner is at least STARTED, so the state must
        // be raised before setValue or neither list would receive anything.
        screen.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        SingleLiveEvent<String> event = new SingleLiveEvent<>();
        List<String> first = new ArrayList<>();
        List<String> late = new ArrayList<>();
        Observer<String> firstObserver = first::add;

        event.observe(screen, firstObserver);
        event.setValue("open-issue");
        // A plain LiveData would replay its latest value to this new active observer; the empty
        // late list shows that the event was already consumed.
        event.observe(screen, late::add);
        assertEquals(Collections.singletonList("open-issue"), first);
        assertEquals(Collections.emptyList(), late);

        // Once the first observer is removed, the next value reaches only the late one, and first
        // keeps its single entry.
        event.removeObserver(firstObserver);
        event.setValue("show-error");
        assertEquals(Collections.singletonList("open-issue"), first);
        assertEquals(Arrays.asList("show-error"), late);
    }
}
