/*
 * Runnable that makes one NewspaperView layout call: mode 0 repositions the web view layer, and
 * any other mode refreshes the highlight icons.
 */
package app.callbacks;

import com.evsanor.pressreader.android.NewspaperView;

public final class NewspaperViewTask implements Runnable {
    public final int mode;
    public final NewspaperView view;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                NewspaperView newspaperView0 = this.view;
                newspaperView0.positionWebViewLayer();
                return;
            }
            default: {
                NewspaperView newspaperView1 = this.view;
                newspaperView1.updateHighlightIcons();
                return;
            }
        }
    }

    /**
     * View first, mode second, like the other NewspaperView tasks.
     */
    public NewspaperViewTask(NewspaperView arg1, int arg2) {
        this.mode = arg2;
        this.view = arg1;
    }
}
