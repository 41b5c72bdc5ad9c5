/*
 * Shared cancel listener that holds no state: cancelling a dialog dismisses it, so the one
 * INSTANCE can serve every dialog.
 */
package app.bundles;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    public static final DismissOnCancelListener INSTANCE = new DismissOnCancelListener();

    @Override
    public final void onCancel(DialogInterface it) {
        BundlesPaymentOptionsFragment.Companion companion = BundlesPaymentOptionsFragment.Companion;
        it.dismiss();
    }
}
