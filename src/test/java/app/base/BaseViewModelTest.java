/*
 * Checks BaseViewModel's flow with a small counter. createInitialState seeds the state, and each
 * action passed to setAction reaches handleAction once the main looper runs. setState then
 * publishes the new value, which the test reads from both the state and mutableState holders.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseViewModelTest {

    static final class Add implements Event {
        final int amount;

        Add(int amount) {
            this.amount = amount;
        }
    }

    static final class Total implements Marker {
        final int value;

        Total(int value) {
            this.value = value;
        }
    }

    static final class Counter extends BaseViewModel<Add, Total, Action> {
        final List<Integer> handled = new ArrayList<>();

        @Override
        protected Total createInitialState() {
            return new Total(10);
        }

        @Override
        protected void handleAction(Add action) {
            handled.add(action.amount);
            // Each new total builds on the current state value, so the result depends on handling
            // the actions one after another: 10 + 5 = 15, then 15 + (-2) = 13.
            setState(new Total(state.getValue().value + action.amount));
        }
    }

    @Test
    public void actionsFromTheViewAreHandledInOrderAndPublishTheNewState() {
        Counter counter = new Counter();
        assertEquals(10, counter.state.getValue().value);

        counter.setAction(new Add(5));
        counter.setAction(new Add(-2));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(5, -2), counter.handled);
        assertEquals(13, counter.state.getValue().value);
        // Both holders report 13, so the state the view reads and the mutable one agree.
        assertEquals(13, counter.mutableState.getValue().value);
    }
}
