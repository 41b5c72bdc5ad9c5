/*
 * Dialog button handler that uses a shared Holder so only the first click on a dialog acts. Kind 0
 * dismisses and cancels the order by clearing orderInProgress and notifying the listener with
 * false; any other kind only dismisses.
 */
package app.connection;

import android.content.DialogInterface;

import java.util.Objects;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final OrderHelper owner;
    public final Holder state;

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (this.kind) {
            case 0: {
                OrderHelper paramType = this.owner;
                Objects.requireNonNull(paramType);
                // Kind 0 marks the holder before checking whether the activity is finishing, so a
                // click on a finishing activity is consumed with no effect.
                if (!((Boolean) this.state.value).booleanValue()) {
                    this.state.value = Boolean.TRUE;
                    if (!paramType.activity.isFinishing()) {
                        paramDialogInterface.dismiss();
                        paramType.orderInProgress = false;
                        paramType.notifyListener(false);
                    }
                }
                return;
            }
            default: {
                OrderHelper paramType = this.owner;
                Objects.requireNonNull(paramType);
                // Here the holder is set only while the activity is still running.
                if ((!((Boolean) this.state.value).booleanValue()) && (!paramType.activity.isFinishing())) {
                    this.state.value = Boolean.TRUE;
                    paramDialogInterface.dismiss();
                }
                return;
            }
        }
    }

    public DismissClickListener(OrderHelper arg, Holder holder, int kind) {
        this.kind = kind;
        this.owner = arg;
        this.state = holder;
    }
}
