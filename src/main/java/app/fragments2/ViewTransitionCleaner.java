/*
 * Listens to the container's layout transition and, once that transition has stopped running,
 * detaches itself and removes the transition from the container. If the container no longer has a
 * transition, it does nothing.
 */
package app.fragments2;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class ViewTransitionCleaner implements LayoutTransition.TransitionListener {

    public final ViewGroup container;

    public ViewTransitionCleaner(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public final void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        // Ends of individual animated changes are ignored until the whole transition has stopped
        // running.
        if (layoutTransition != null && !layoutTransition.isRunning()) {
            // Both the listener removal and the clearing of the transition depend on the container
            // still having a transition; otherwise nothing is changed.
            if (this.container.getLayoutTransition() != null) {
                this.container.getLayoutTransition().removeTransitionListener(this);
                this.container.setLayoutTransition(null);
            }
        }
    }

    @Override
    public final void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }
}
