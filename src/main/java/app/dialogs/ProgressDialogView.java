/*
 * Abstract FrameLayout for a progress dialog's content; subclasses define how it resets, hides
 * contentView and enters its loading state.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ProgressDialogView extends FrameLayout {
    public View contentView;

    public ProgressDialogView(Context context) {
        super(context);
    }

    public abstract void resetState();

    public abstract void hideContent();

    public abstract void startLoading();
}
