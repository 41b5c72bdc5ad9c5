package input;

import app.reading.fragments.BaseDialogFragment;

/**
 * Dialog with a text input: its buttons submit the input or close the dialog with the keyboard
 * hidden (BaseDialogFragment.showKeyboard).
 */
public abstract class InputDialogFragment extends BaseDialogFragment {

    public abstract void submit(boolean fromButton, boolean fromKeyboard);
}
