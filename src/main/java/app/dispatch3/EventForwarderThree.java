/*
 * Forwards each triggered event to one of two static w_2 methods. The mode fixed at construction
 * picks the method, which gets the owner and the event cast to its parameter type.
 */
package app.dispatch3;

import bo.app.d0;
import bo.app.p0_2;
import bo.app.w_2;

import com.appboy.events.IEventSubscriber;

public final class EventForwarderThree implements IEventSubscriber {

    public final int mode;
    public final w_2 owner;


    public EventForwarderThree(w_2 owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void trigger(Object obj) {
        switch (mode) {
            case 0:
                w_2.i(owner, (d0) obj);
                return;
            default:
                w_2.l(owner, (p0_2) obj);
                return;
        }
    }
}
