/*
 * Forwards each triggered event to one of two static w_2 methods chosen by the construction-time
 * mode, passing the owner and the event cast to that method's type.
 */
package app.dispatch3;

import bo.app.b0;
import bo.app.t0_2;
import bo.app.w_2;

import com.appboy.events.IEventSubscriber;

public final class EventForwarderTwo implements IEventSubscriber {

    public final int mode;
    public final w_2 owner;


    public EventForwarderTwo(w_2 owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void trigger(Object obj) {
        switch (mode) {
            case 0:
                w_2.n(owner, (b0) obj);
                return;
            default:
                w_2.e(owner, (t0_2) obj);
                return;
        }
    }
}
