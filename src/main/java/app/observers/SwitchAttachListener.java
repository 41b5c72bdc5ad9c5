/*
 * Applies a stored checked state to a switch once it attaches to a window, for
 * SubscriptionsFragment.setSwitchChecked, and changes the switch only if its state differs.
 */
package app.observers;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchAttachListener implements View.OnAttachStateChangeListener {
    public final SwitchCompat switchView;
    public final SubscriptionsFragment fragment;
    public final boolean checked;

    @Override
    public final void onViewAttachedToWindow(final View view) {
        // Removing itself first means later reattachments do not reapply the stored value.
        this.switchView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener)this);
        final boolean b = this.checked;
        final SwitchCompat target = this.switchView;
        if (target.isChecked() != b) {
            target.setChecked(b);
            target.jumpDrawablesToCurrentState();
        }
    }

    public SwitchAttachListener(final SwitchCompat switchView, final SubscriptionsFragment fragment, final boolean checked) {
        this.switchView = switchView;
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override
    public final void onViewDetachedFromWindow(final View view) {
        // Nothing to do on detach.
    }
}
