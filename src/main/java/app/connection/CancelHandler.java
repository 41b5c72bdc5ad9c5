/*
 * Dialog cancel listener whose action depends on type. Type 0 notifies the OrderHelper callback
 * with true. Any other type disposes the Disposable callback, which ends its Rx subscription. A
 * callback of the wrong class for the type throws ClassCastException on cancel.
 */
package app.connection;

import android.content.DialogInterface;
import io.reactivex.disposables.Disposable;

public final class CancelHandler implements DialogInterface.OnCancelListener {

    public final Object callback;
    public final int type;

    public CancelHandler(Object callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (type) {
            case 0:
                OrderHelper helper = (OrderHelper) callback;
                helper.notifyListener(true);
                break;
            default:
                Disposable disposable = (Disposable) callback;
                disposable.dispose();
                break;
        }
    }
}
