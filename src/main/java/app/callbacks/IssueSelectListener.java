package app.callbacks;

import com.evsanor.pressreader.android.NewspaperView;

import app.issue2.IssuePage;
import thumbnails.PageAdapter;

/**
 * Tapping a thumbnail sets the current page number to that page, then opens it.
 */
public final class IssueSelectListener implements PageAdapter.OnPageClickListener {
	public final NewspaperView view;
	
	public IssueSelectListener(NewspaperView aView) {
		view = aView;
	}
	
	@Override
	public void onPageClick(IssuePage issuePage) {
		view.currentIssue.setCurrentPageNumber(issuePage.pageIndex);
		view.goToPage(issuePage.pageIndex);
	}
}
