/*
 * Routes each triggered event, by the mode chosen at construction, to a static handler that
 * receives the target and the cast event. Modes 0 and 1 go to w_2 and all others go to o_2.
 */
package app.dispatch3;

import bo.app.c0_2;
import bo.app.e0_2;
import bo.app.o_2;
import bo.app.w_2;
import bo.app.z_2;

import com.appboy.events.IEventSubscriber;

public final class EventForwarderSix implements IEventSubscriber {

    public final int mode;
    public final Object target;

    public EventForwarderSix(Object target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void trigger(Object obj) {
        switch (mode) {
            case 0:
                w_2.h((w_2) target, (c0_2) obj);
                return;
            case 1:
                w_2.g((w_2) target, (z_2) obj);
                return;
            // Any mode other than 0 or 1 requires target to be an o_2 and the event an e0_2.
            default:
                o_2.c((o_2) target, (e0_2) obj);
                return;
        }
    }
}
