/*
 * Checks that one click posts two ViewControl events on the shared bus in a fixed order, set
 * current page and then page slider, and that the second event carries the clicked view.
 */
package app.ralraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.event.ViewControl;
import bus.EventBus;
import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class PageSliderClickListenerTest {

    @Test
    public void clickPostsCurrentPageThenPageSliderOnTheBus() {
        // The subscription is made before the click so that it records what the click posts.
        TestSubscriber<ViewControl> events = EventBus.instance.listen(ViewControl.class).test();
        View view = new View(RuntimeEnvironment.getApplication());

        new PageSliderClickListener(0).onClick(view);

        events.assertValueCount(2);
        assertEquals(ViewControl.ControlType.SetCurrentPage, events.values().get(0).control);
        assertEquals(ViewControl.ControlType.PageSlider, events.values().get(1).control);
        assertSame(view, events.values().get(1).view);
        // Disposing detaches this subscriber from the static bus instance, so later tests do not
        // feed it.
        events.dispose();
    }
}
