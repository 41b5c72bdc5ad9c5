package thumbnails;

import app.issue2.IssuePage;

/**
 * Holds the callback of the page thumbnails: a tap on a thumbnail hands its page on.
 */
public final class PageAdapter {

    private PageAdapter() {
    }

    public interface OnPageClickListener {
        void onPageClick(IssuePage page);
    }
}
