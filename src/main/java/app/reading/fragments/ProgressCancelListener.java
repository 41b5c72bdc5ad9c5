package app.reading.fragments;

import android.content.DialogInterface;

/**
 * A DialogInterface cancel listener that hides the progress dialog of a {@link BaseDialogFragment}
 * and then forwards the cancel event to the wrapped listener, if any.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    public final BaseDialogFragment mBaseDialogFragment;
    public final DialogInterface.OnCancelListener mWrapped;

    @Override
    public void onCancel(DialogInterface dialog) {
        // Hides the progress dialog before forwarding, so the wrapped listener never sees it still
        // showing.
        mBaseDialogFragment.hideProgressDialog();
        // The wrapped listener may be null, in which case only the progress dialog is hidden.
        if (mWrapped != null) {
            mWrapped.onCancel(dialog);
        }
    }

    public ProgressCancelListener(
            BaseDialogFragment baseDialogFragment,
            DialogInterface.OnCancelListener wrapped) {
        mBaseDialogFragment = baseDialogFragment;
        mWrapped = wrapped;
    }
}
