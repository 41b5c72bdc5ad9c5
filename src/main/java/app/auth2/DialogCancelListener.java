/*
 * Dialog cancel listener whose i decides how target and extra are read. Code 0 treats them as a
 * BaseAuthProvider and its callback. Any other code treats them as a DeviceAuthorizer and a Holder
 * that guards a one-time cancel.
 */
package app.auth2;

import android.content.DialogInterface;

import app.auth.DeviceAuthorizer;
import app.connection.Holder;
import app.di3.PressReaderApp;
import kotlin.jvm.internal.Intrinsics;
import app.oauth.AuthMethod;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final int i;
    public final Object target;
    public final Object extra;

    public DialogCancelListener(Object target, Object extra, int i) {
        this.i = i;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onCancel(DialogInterface dialog){
        switch (i) {
            case 0:
                BaseAuthProvider provider = (BaseAuthProvider) target;
                AuthMethod.Callback callback = (AuthMethod.Callback) extra;
                // Only a library provider that needs profile completion is dismissed. The callback
                // must then be a ExtendedCallBack, or the cast throws.
                if (Intrinsics.areEqual(provider.id, "library") && provider.completeProfileRequired) {
                    PressReaderApp.getInstance().getNotifications().disposeIfUnobserved();
                    ((AuthMethod.ExtendedCallBack) callback).onDismissed();
                }
                break;
            default:
                DeviceAuthorizer authorizer = (DeviceAuthorizer) target;
                // holder.value must hold a Boolean before the first cancel, because unboxing null
                // throws. After the first cancel it is TRUE, so later cancels neither dismiss nor
                // dispose again.
                Holder holder = (Holder) extra;
                // Handle the cancel only once
                if (!(Boolean) holder.value) {
                    holder.value = Boolean.TRUE;
                    dialog.dismiss();
                    authorizer.dispose();
                }
                break;
        }
    }

}
