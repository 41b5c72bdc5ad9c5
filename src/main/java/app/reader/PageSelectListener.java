package app.reader;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

import app.issue2.IssuePage;
import thumbnails.PageAdapter;

import jp.i_2;

import app.download2.Issue;

public final class PageSelectListener implements PageAdapter.OnPageClickListener {
    public final DocumentReaderActivity activity;

    public PageSelectListener(DocumentReaderActivity activity) {
        this.activity = activity;
    }

    /**
     * The current page number is set before scrolling, so the page shown after the scroll uses the clicked
     * page's index; a missing documentItem throws.
     */
    @Override
    public final void onPageClick(IssuePage page) {
        i_2.f(page, "page");
        Issue issue = this.activity.documentItem;
        if (issue != null) {
            issue.setCurrentPageNumber(page.pageIndex);
            DocumentReaderActivity.scrollToPage(this.activity, page.pageIndex);
            return;
        }
        i_2.n("documentItem");
        throw null;
    }
}
