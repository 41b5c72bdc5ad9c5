/*
 * Runnable for a NewspaperView whose mode picks one of two steps: mode 0 hides the reading
 * controls, and any other mode shows the navigation panel.
 */
package app.callbacks;

import com.evsanor.pressreader.android.NewspaperView;

public final class NewspaperViewCheckTask implements Runnable {
    public final int mode;
    public final NewspaperView view;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final NewspaperView newspaperView0 = this.view;
                // Controls are hidden only while the view is not finishing, auto-hide is allowed
                // and canAutoHideControls agrees. If any check fails, they are left as they are.
                if (!newspaperView0.isFinishing() && newspaperView0.allowAutoHide && newspaperView0.canAutoHideControls())
                    newspaperView0.setControlsVisible(false);
                return;
            default:
                this.view.navigationPanel.showPanel();
                return;
        }
    }

    public NewspaperViewCheckTask(NewspaperView arg1, int arg2) {
        this.mode = arg2;
        this.view = arg1;
    }
}
