/*
 * A synthetic navigation page whose index doubles as its page index, display number and section
 * name.
 */
package app.issue2;

public final class PageNavItem extends IssuePage {

    public final int index;

    public PageNavItem(int index, IssueContents issueLayout, PageRect layoutRect) {
        this.index = index;
        pageIndex = index;
        displayNumber = String.valueOf(index);
        sectionName = String.valueOf(pageIndex);
        this.issue = issueLayout;
        bounds = layoutRect;
        pageNumbers = new int[] { 100 };
    }

    /**
     * Page index 0 maps to page number 1; any other index moves back one, so index 3 sets page 2.
     */
    @Override
    public final void setCurrentPage() {
        if (pageIndex != 0)
            issue.getSource().setCurrentPageNumber(pageIndex - 1);
        else
            issue.getSource().setCurrentPageNumber(1);
    }

    /**
     * Without reversal only index 0 is first; with reversal every non-zero index counts as first.
     */
    @Override
    public final boolean isFirstPage() {
        return issue.isReversed() == (index != 0);
    }

    /**
     * Without reversal every non-zero index counts as last; with reversal only index 0 is.
     */
    @Override
    public final boolean isLastPage() {
        return issue.isReversed() == (pageIndex == 0);
    }
}
