/*
 * ProgressDialog whose dismiss catches any Exception from the platform dismissal and logs it at
 * debug level instead of letting it propagate.
 */
package app.connection;

import android.app.ProgressDialog;
import android.view.ContextThemeWrapper;
import timber.log.Timber;

public final class ThemedSafeProgressDialog extends ProgressDialog {
    // failures while dismissing are only logged
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Timber.Forest.d(e);
        }
    }

    /**
     * The dialog takes its theme from the wrapper passed in.
     */
    public ThemedSafeProgressDialog(final ContextThemeWrapper context) {
        super(context);
    }
}
