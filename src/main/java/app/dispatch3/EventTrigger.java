/*
 * Adapts an event-bus callback to one of two static handlers. trigger casts the incoming event and
 * passes it, with the stored target, to the handler chosen by kind: kind 0 expects an f0_2 event
 * and any other kind expects an InAppMessageEvent, so a mismatched event type fails with
 * ClassCastException.
 */
package app.dispatch3;

import bo.app.f0_2;

import com.appboy.events.IEventSubscriber;
import com.appboy.events.InAppMessageEvent;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

// Shared event subscriber; kind selects which handler receives the event.
public final class EventTrigger implements IEventSubscriber {
    public final int kind;
    public final Object target;

    public EventTrigger(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        switch (this.kind) {
            case 0:
                bo.app.o_2.b((bo.app.o_2) this.target, (f0_2) event);
                return;
            default:
                AppboyInAppMessageManager.a((AppboyInAppMessageManager) this.target, (InAppMessageEvent) event);
                return;
        }
    }
}
