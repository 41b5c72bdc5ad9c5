/*
 * Handles a cancel on the connection error dialog by dismissing it and calling the dialog's
 * optional dismiss callback. A Boolean flag kept in a shared Holder guards this, so repeat cancels
 * do nothing.
 */
package app.connection;

import android.content.DialogInterface;

import jp.Intrinsics;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final Holder flag;
    public final ConnectionErrorDialog dialog;

    public CancelDismissListener(Holder flag, ConnectionErrorDialog dialog) {
        this.flag = flag;
        this.dialog = dialog;
    }

    // Only the first cancel dismisses the dialog and notifies the listener
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Holder flag = this.flag;
        DialogController controller = this.dialog;
        Intrinsics.checkNotNullParameter(flag, "$flag");
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Object value = flag.value;
        Intrinsics.checkNotNullExpressionValue(value, "flag.value");
        // A null flag value cannot be unboxed here, so the Holder must start out holding a
        // Boolean.
        if (!(Boolean) value) {
            flag.value = Boolean.TRUE;
            dialogInterface.dismiss();
            DialogController.DismissCallback listener = controller.dismissCallback;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
