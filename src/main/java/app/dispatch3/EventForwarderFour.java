/*
 * Forwards each triggered event to one of two static w_2 methods. The mode fixed at construction
 * picks the method, which gets the owner and the event cast to its parameter type.
 */
package app.dispatch3;

import bo.app.g0_2;
import bo.app.i0_2;
import bo.app.w_2;

import com.appboy.events.IEventSubscriber;

public final class EventForwarderFour implements IEventSubscriber {

    public final int mode;
    public final w_2 owner;


    public EventForwarderFour(w_2 owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void trigger(Object obj) {
        switch (mode) {
            case 0:
                w_2.m(owner, (i0_2) obj);
                return;
            default:
                w_2.j(owner, (g0_2) obj);
                return;
        }
    }
}
