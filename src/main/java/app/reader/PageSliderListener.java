/*
 * Forwards page slider events to the reader activity. A selected page scrolls the reader to that
 * page. A visibility change first updates the touch or controls state, then refreshes the
 * toolbars.
 */
package app.reader;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderListener implements PageSliderView.PageSliderListener {
    public final DocumentReaderActivity activity;

    public PageSliderListener(DocumentReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int page) {
        DocumentReaderActivity.scrollToPage(this.activity, page);
    }

    @Override
    public final void onVisibilityChanged(boolean value) {
        // Showing the slider clears the top-area touch flag, and hiding it forces the controls
        // visible. In both cases updateToolbars runs afterwards, so the toolbars reflect the new
        // state.
        if (value) {
            this.activity.isTouchInTopArea = false;
        } else {
            DocumentReaderActivity documentReaderActivity = this.activity;
            int initialTag = DocumentReaderActivity.INITIAL_STATE;
            documentReaderActivity.setControlsVisible(true);
        }
        DocumentReaderActivity documentReaderActivity = this.activity;
        int initialTag = DocumentReaderActivity.INITIAL_STATE;
        documentReaderActivity.updateToolbars();
    }
}
