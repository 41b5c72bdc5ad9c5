package app.connection;

import android.content.DialogInterface;

import java.util.Objects;

/**
 * Shared-holder handlers: kind 0 continues the order, 1 and other kinds cancel it.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final OrderHelper owner;
    public final Holder state;

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (this.kind) {
            case 0: {
                OrderHelper paramType = this.owner;
                Objects.requireNonNull(paramType);
                // kind 0 proceeds even if the activity is finishing; the cancel kinds check that
                // first.
                if (!((Boolean) this.state.value).booleanValue()) {
                    this.state.value = Boolean.TRUE;
                    paramDialogInterface.dismiss();
                    paramType.continueOrdering();
                }
                return;
            }
            case 1: {
                OrderHelper paramType = this.owner;
                Objects.requireNonNull(paramType);
                if (!((Boolean) this.state.value).booleanValue()) {
                    this.state.value = Boolean.TRUE;
                    // Here the flag is set before the finishing check, so a click on a dying
                    // activity still uses up the dialog.
                    if (paramType.activity.isFinishing()) {
                        return;
                    }
                    paramDialogInterface.dismiss();
                    paramType.orderInProgress = false;
                    paramType.notifyListener(false);
                }
                return;
            }
            default: {
                OrderHelper paramType = this.owner;
                Objects.requireNonNull(paramType);
                // Unlike kind 1, the flag stays unset when the activity is finishing.
                if ((!((Boolean) this.state.value).booleanValue()) && (!paramType.activity.isFinishing())) {
                    this.state.value = Boolean.TRUE;
                    paramDialogInterface.dismiss();
                    paramType.orderInProgress = false;
                    paramType.notifyListener(false);
                }
                return;
            }
        }
    }

    public ConfirmClickListener(OrderHelper arg, Holder holder, int kind) {
        this.kind = kind;
        this.owner = arg;
        this.state = holder;
    }
}
