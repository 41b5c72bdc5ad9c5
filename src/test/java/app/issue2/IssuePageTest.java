/*
 * Checks how IssuePage turns the issue's reading direction into next, previous, first and last
 * page.
 */
package app.issue2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IssuePageTest {

    /** Three pages of an issue read left to right, or right to left. */
    private static List<IssuePage> pages(boolean rightToLeft) {
        IssueContents issue = new IssueContents() {
            @Override
            public boolean isReversed() {
                return rightToLeft;
            }
        };
        List<IssuePage> pages = new ArrayList<>();
        // Page indexes run from 1 to 3 in list order.
        for (int i = 1; i <= 3; i++) {
            IssuePage page = new IssuePage();
            page.pageIndex = i;
            page.issue = issue;
            pages.add(page);
        }
        // The list is set only once all three pages point at the issue, so the navigation methods
        // see the full list.
        issue.pages = pages;
        return pages;
    }

    @Test
    public void theNextPageIsTheOneOnTheRightInTheIssuesReadingDirection() {
        List<IssuePage> leftToRight = pages(false);
        // Left to right, next moves up the list and previous moves down it, and the list's two
        // ends are the first and last pages.
        assertSame(leftToRight.get(1), leftToRight.get(0).nextPage());
        assertSame(leftToRight.get(0), leftToRight.get(1).previousPage());
        assertTrue(leftToRight.get(0).isFirstPage());
        assertTrue(leftToRight.get(2).isLastPage());
        assertFalse(leftToRight.get(0).isLastPage());

        List<IssuePage> rightToLeft = pages(true);
        // Right to left the roles swap: entry 0 is the last page and has no next page, and next
        // moves down the list.
        assertNull(rightToLeft.get(0).nextPage());
        assertSame(rightToLeft.get(0), rightToLeft.get(1).nextPage());
        assertTrue(rightToLeft.get(0).isLastPage());
        assertTrue(rightToLeft.get(2).isFirstPage());
    }
}
