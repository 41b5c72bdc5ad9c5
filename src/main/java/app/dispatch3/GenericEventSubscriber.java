/*
 * Routes event-bus callbacks by the type given at construction. Type 0 passes the target and event
 * to g1_2.a, and any other type passes them to w_2.k. Both casts rely on the target and event
 * matching that branch.
 */
package app.dispatch3;

import bo.app.g1_2;
import bo.app.h0_2;
import bo.app.o0_2;
import bo.app.w_2;

import com.appboy.events.IEventSubscriber;

public final class GenericEventSubscriber implements IEventSubscriber {
    // Selects which handler the event is forwarded to.
    public final int type;
    public final Object target;

    public GenericEventSubscriber(Object target, int i) {
        this.type = i;
        this.target = target;
    }

    @Override // com.appboy.events.IEventSubscriber
    public final void trigger(Object obj) {
        switch (this.type) {
            case 0:
                g1_2.a((g1_2) this.target, (h0_2) obj);
                return;
            default:
                w_2.k((w_2) this.target, (o0_2) obj);
                return;
        }
    }
}
