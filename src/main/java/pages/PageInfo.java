package pages;

import app.issue2.IssueContents;
import app.issue2.IssuePage;
import app.issue2.PageRect;

/** A page outside the issue's own (page 0 before the first, N + 1 after the last), sized like its pages. */
public final class PageInfo extends IssuePage {

    public PageInfo(int pageIndex, IssueContents issue, PageRect bounds) {
        this.pageIndex = pageIndex;
        this.issue = issue;
        this.bounds = bounds;
    }
}
