/*
 * Dialog cancel listener whose behaviour depends on type. Type 0 treats owner as an OrderHelper
 * and flag as a Boolean holder. Any other type hands owner, flag and the dialog to
 * BaseController.onDialogCancelled.
 */
package app.connection;

import android.content.DialogInterface;

import app.reading.fragments.BaseController;

public final class CancelDispatch implements DialogInterface.OnCancelListener {

    public final Object owner;
    public final Object flag;
    public final int type;


    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (type) {
            case 0:
                OrderHelper helper = (OrderHelper) owner;
                Holder<Boolean> canceled = (Holder<Boolean>) flag;
                // The holder makes only the first cancel dismiss the dialog and notify the helper
                // with false; later cancels do nothing.
                if (!canceled.value) {
                    canceled.value = true;
                    dialogInterface.dismiss();
                    helper.notifyListener(false);
                }
                break;

            default:

                BaseController.onDialogCancelled((BaseController) owner, (DialogInterface.OnCancelListener) flag, dialogInterface);
        }
    }

    public CancelDispatch(Object owner, Object flag,  int type) {
        this.type = type;
        this.owner = owner;
        this.flag = flag;
    }
}
