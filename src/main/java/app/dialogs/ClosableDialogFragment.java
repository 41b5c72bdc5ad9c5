package app.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog with a close button that dismisses it.
 */
public class ClosableDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;
}
