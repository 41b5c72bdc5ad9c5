/*
 * Forwards page slider events to a NewspaperView. Showing the slider turns off auto-hide and
 * hiding it shows the controls; both then update the toolbars. A selected page is opened.
 */
package app.callbacks;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderListener implements PageSliderView.PageSliderListener {
	public final NewspaperView view;
	
	public PageSliderListener(NewspaperView aView) {
		view = aView;
	}
	
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (visible) {
			view.allowAutoHide = false;
		} else {
			view.setControlsVisible(true);
		}
		view.updateToolbars();
	}
	
	@Override
	public void onPageSelected(int pageIndex) {
		view.goToPage(pageIndex);
	}
}
