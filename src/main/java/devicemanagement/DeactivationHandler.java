/*
 * Function object bound to a DeviceManagementFragment that asks the user to confirm deauthorizing
 * a given device. When the fragment has an activity, it builds an alert whose title includes the
 * device's client name and whose positive button starts deactivation through ActionClickListener
 * with kind 0. Cancelling by back or an outside touch just dismisses the dialog. With no activity
 * nothing is shown, and Unit is returned either way.
 */
package devicemanagement;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.connection.ClickAction;

import com.evsanor.ledevoirandroid.R;

import ui.account.UiAccountDevice;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DeactivationHandler extends FunctionReferenceImpl implements Function1 {
    public DeactivationHandler(Object receiver) {
        super(1, receiver, DeviceManagementFragment.class, "handleDeactivation",
                "handleDeactivation(Lcom/evsanor/pressreader/android/devicemanagement/model/UiAccountDevice;)V",
                0);
    }

    @Override
    public final Object invoke(Object p1) {
        UiAccountDevice device = (UiAccountDevice) p1;
        jp.i_2.f(device, "p0");
        Fragment deviceManagementFragment = (DeviceManagementFragment) this.receiver;
        Context context = deviceManagementFragment.getActivity();
        // getActivity returns null when the fragment is detached, so the dialog is skipped rather
        // than built without a context.
        if (context != null) {
            AlertDialog.Builder builder = new Builder(context);
            String name = context.getString(R.string.device_management_dialog_title);
            jp.i_2.e(name, "context.getString(R.stri\u2026_management_dialog_title)");
            // The title resource is a format string, and the client name fills its one argument.
            String title = android.support.v4.media.b_2.e(new Object[]{device.clientName}, 1, name, "format(this, *args)");
            builder.setTitle(title);
            builder.setMessage(R.string.device_management_dialog_message);
            builder.setPositiveButton(R.string.device_management_deauthorize, new ActionClickListener(deviceManagementFragment, device, 0));
            builder.setNegativeButton(R.string.btn_cancel, ClickAction.RESET);
            builder.setOnCancelListener(DismissOnCancelListener.INSTANCE);
            builder.show();
        }
        return Unit.INSTANCE;
    }
}
