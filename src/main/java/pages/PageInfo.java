package pages;

import app.issue2.Issue2;
import app.issue2.IssuePage;
import app.issue2.PageRect;

/** A page outside the issue's own (page 0 before the first, N + 1 after the last), sized like its pages. */
public final class PageInfo extends IssuePage {

    public PageInfo(int pageIndex, Issue2 issue, PageRect bounds) {
        this.pageIndex = pageIndex;
        this.issue = issue;
        this.bounds = bounds;
    }
}
