/*
 * Runnable for a NewspaperView: mode 0 hides the drawer layout, and any other mode refreshes the
 * sections of the page sliders.
 */
package app.callbacks;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class NewspaperViewLayoutTask implements Runnable {
    public final int mode;
    public final NewspaperView view;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.view.drawerLayout.setVisibility(android.view.View.GONE);
                return;
            default:
                NewspaperView newspaperView1 = this.view;
                // Skipped while the view is finishing or before a render view exists.
                if (!newspaperView1.isFinishing() && newspaperView1.renderView != null) {
                    PageSliderView pageSliderView0 = newspaperView1.pageSlider;
                    // The compact slider is refreshed only when the main slider exists; if
                    // pageSlider is null, neither is touched.
                    if (pageSliderView0 != null) {
                        pageSliderView0.refreshSections();
                        PageSliderView pageSliderView1 = newspaperView1.pageSliderCompact;
                        if (pageSliderView1 != null) {
                            pageSliderView1.refreshSections();
                        }
                    }
                }
                return;
        }
    }

    public NewspaperViewLayoutTask(NewspaperView arg1, int arg2) {
        this.mode = arg2;
        this.view = arg1;
    }
}
