package ui.dialog;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener that runs one stored callback; the mode picks which variant runs and whether the
 * dialog is dismissed afterwards.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    // 0: negative button callback, otherwise: message close callback
    public final int mode;
    public final Function0<Unit> callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 -> {
                Function0<Unit> negativeCallback = callback;
                Intrinsics.checkNotNullParameter(negativeCallback, "$negativeCallback");
                negativeCallback.invoke();
            }
            // Any nonzero mode takes this branch, so the callback runs before dismiss; if it
            // throws, the dialog stays open.
            default -> {
                Function0<Unit> doOnMessageClose = callback;
                Intrinsics.checkNotNullParameter(doOnMessageClose, "$doOnMessageClose");
                doOnMessageClose.invoke();
                dialog.dismiss();
            }
        }
    }

    /**
     * @param callback callback invoked on click
     * @param mode `0` for the negative button, otherwise the message close action (also dismisses the dialog)
     */
    public DialogClickListener(Function0<Unit> callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }
}
