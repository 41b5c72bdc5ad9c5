/*
 * Turns an event subscription into a static call: the mode fixed at construction picks which
 * handler receives the target and the event, each cast to the type that handler takes.
 */
package app.dispatch3;

import bo.app.k0_2;
import bo.app.n0_2;
import bo.app.o_2;
import bo.app.q0_2;
import bo.app.w_2;

import com.appboy.events.IEventSubscriber;

public final class EventForwarderFive implements IEventSubscriber {

    public final int mode;
    public final Object target;

    public EventForwarderFive(Object target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void trigger(Object obj) {
        switch (mode) {
            case 0:
                w_2.c((w_2) target, (n0_2) obj);
                return;
            case 1:
                w_2.a((w_2) target, (q0_2) obj);
                return;
            // Any mode other than 0 or 1 lands here, so target must then be an o_2 and the event a
            // k0_2, or the casts throw ClassCastException.
            default:
                o_2.d((o_2) target, (k0_2) obj);
                return;
        }
    }
}
