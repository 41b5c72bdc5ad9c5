package issuedetails;

/**
 * The page list screen; the reader asks it to follow the page it turns to.
 */
public interface PageListFragment {
    void scrollToCurrentPage();
}
