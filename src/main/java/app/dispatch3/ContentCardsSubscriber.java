/*
 * Routes event-bus callbacks by the type given at construction. Type 0 passes the target and event
 * to g6_2.c, and any other type hands a content-cards update to AppboyContentCardsFragment.M for a
 * fragment target. The target's class must match the chosen branch for the casts to succeed.
 */
package app.dispatch3;

import bo.app.g6_2;
import bo.app.m0_2;

import com.appboy.events.ContentCardsUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.ui.AppboyContentCardsFragment;

public final class ContentCardsSubscriber implements IEventSubscriber {
    // Selects which handler the event is forwarded to.
    public final int type;
    public final Object target;

    public ContentCardsSubscriber(Object target, int i) {
        this.type = i;
        this.target = target;
    }

    @Override // com.appboy.events.IEventSubscriber
    public final void trigger(Object obj) {
        switch (this.type) {
            case 0:
                g6_2.c((g6_2) this.target, (m0_2) obj);
                return;
            default:
                // Every type other than 0 lands here.
                AppboyContentCardsFragment.M((AppboyContentCardsFragment) this.target, (ContentCardsUpdatedEvent) obj);
                return;
        }
    }
}
