package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Themed dialog for small popups shown next to a view.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Drops the window title, so the dialog shows only its content; call it before the content is
     * set.
     */
    public final void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
