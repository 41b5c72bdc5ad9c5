/*
 * Runnable with two behaviours on a newspaper view. Kind 0 repositions its web view layer at once.
 * Every other kind posts a NewspaperViewTask of kind 1 to the main handler, so that work runs on a
 * later pass of the main loop.
 */
package app.callbacks;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.Objects;

import util.BundleUtils;

public final class NewspaperRunnable implements Runnable {
    public final int kind;
    public final NewspaperView view;

    public NewspaperRunnable(NewspaperView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NewspaperView newspaperView = this.view;
                newspaperView.positionWebViewLayer();
                return;
            default:
                NewspaperView newspaperView2 = this.view;
                Objects.requireNonNull(newspaperView2);
                BundleUtils.getMainHandler().post(new NewspaperViewTask(newspaperView2, 1));
                return;
        }
    }
}
