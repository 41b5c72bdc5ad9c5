/*
 * Progress dialog whose dismiss catches any Exception and logs it at debug level. Errors still
 * propagate to the caller.
 */
package app.connection;

import android.app.ProgressDialog;
import android.content.Context;
import timber.log.Timber;

public final class SafeProgressDialog extends ProgressDialog {

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception exc) {
            Timber.Forest.d(exc);
        }
    }

    public SafeProgressDialog(Context context) {
        super(context);
    }
}
