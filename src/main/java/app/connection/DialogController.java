/*
 * Abstract base that holds a context, a message and three callbacks as public fields. The message
 * and callbacks are mutable and stay null until they are assigned.
 */
package app.connection;

import android.content.Context;

public abstract class DialogController {

    public interface CancelCallback {
        void onCancel();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public interface Callback {
        void updateMainDialog();
    }

    public String message;
    public CancelCallback cancelCallback;
    public DismissCallback dismissCallback;
    public Callback callback;
    public final Context context;

    public DialogController(Context context) {
        this.context = context;
    }

}
