package input;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog with a text input: its buttons submit the input or close the dialog with the keyboard
 * hidden.
 */
public abstract class InputDialogFragment extends DialogFragment {

    public abstract void submit(boolean fromButton, boolean fromKeyboard);

    public abstract void showKeyboard(boolean show, View view);
}
