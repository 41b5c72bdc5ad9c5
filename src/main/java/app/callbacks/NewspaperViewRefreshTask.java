/*
 * Runnable for a NewspaperView: mode 0 restarts and reloads the current issue, and any other mode
 * opens the action menu.
 */
package app.callbacks;

import com.evsanor.pressreader.android.NewspaperView;

public final class NewspaperViewRefreshTask implements Runnable {
    public final int mode;
    public final NewspaperView view;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                NewspaperView newspaperView0 = this.view;
                // The issue is paused before reset and resumed before reload(true), so the reload
                // runs on a reset issue that is running again.
                newspaperView0.currentIssue.pause();
                newspaperView0.currentIssue.reset();
                newspaperView0.currentIssue.resume();
                newspaperView0.currentIssue.reload(true);
                return;
            default:
                NewspaperView newspaperView1 = this.view;
                newspaperView1.showActionMenu(null, true, true, true);
                return;
        }
    }

    public NewspaperViewRefreshTask(NewspaperView arg1, int arg2) {
        this.mode = arg2;
        this.view = arg1;
    }
}
