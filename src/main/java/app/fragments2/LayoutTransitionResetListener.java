/*
 * Listens to the container's layout transition and, once that transition is no longer running,
 * removes itself and clears the container's transition, so later layout changes in the container
 * are not animated. startTransition does nothing.
 */
package app.fragments2;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutTransitionResetListener implements LayoutTransition.TransitionListener {

    public final ViewGroup container;

    public LayoutTransitionResetListener(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public final void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        // endTransition fires for each animated change; the isRunning check waits until the last
        // of them has finished before tearing down.
        if (layoutTransition != null && !layoutTransition.isRunning()) {
            LayoutTransition layoutTransition2 = this.container.getLayoutTransition();
            // The container may already have no transition, so this check avoids calling
            // removeTransitionListener on null.
            if (layoutTransition2 != null) {
                layoutTransition2.removeTransitionListener(this);
            }
            // The container's transition is cleared even when there was no transition to detach
            // the listener from.
            this.container.setLayoutTransition(null);
        }
    }

    @Override
    public final void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }
}
