/*
 * Forwards an event to a static handler along with two objects captured at construction. Mode 0
 * passes a w_2, a Semaphore and the event as a Throwable. Any other mode passes an
 * AppboyFeedFragment, a ListView and a FeedUpdatedEvent.
 */
package app.dispatch3;

import android.widget.ListView;

import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.ui.AppboyFeedFragment;

import java.util.concurrent.Semaphore;

import bo.app.w_2;

public final class EventForwarderSeven implements IEventSubscriber {

    public final int mode;
    public final Object target;
    public final Object second;

    public EventForwarderSeven(Object target, Object target2, int i) {
        this.mode = i;
        this.target = target;
        this.second = target2;
    }

    @Override
    public final void trigger(Object obj) {
        switch (mode) {
            case 0:
                w_2.b((w_2) target, (Semaphore) second, (Throwable) obj);
                return;
            // Every mode except 0 ends here, so the captured pair must be a fragment and a list
            // view.
            default:
                AppboyFeedFragment.R((AppboyFeedFragment) target, (ListView) second, (FeedUpdatedEvent) obj);
                return;
        }
    }
}
