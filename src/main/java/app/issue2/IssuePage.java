/*
 * Models one page of an issue: its rectangle, links, article regions, media items and printed page
 * numbers, together with the owning IssueContents, whose page list and reading direction drive
 * navigation. pageIndex is 1-based, so the page with pageIndex p sits at list index p-1. In normal
 * order the next page is getPageAt(p) and the previous is getPageAt(p-2), and each first, last,
 * spread and right-page check flips when the issue is reversed. Hit tests map layout coordinates
 * to an article or rect, and setCurrentPage pushes the index to the issue's source.
 */
package app.issue2;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.download2.Issue;
import app.storage2.DatabaseQueries;
import com.evsanor.pressreader.android.core.layout.expunges.Expunge;

public class IssuePage {
    public IssueContents issue;
    public Issue issueLayout;
    /**
     * 1-based position within issue.getPages(false); the navigation and first/last checks below
     * depend on this numbering.
     */
    public int pageIndex;
    public String displayNumber;
    public String sectionName;
    public PageRect bounds;
    public List<PageLink> links;
    public List<Article> regions;
    public List<MediaItem> mediaItems;
    public ArrayList<Expunge> expunges;
    /**
     * Printed numbers read by joinPageNumbers, which throws if this is still null.
     */
    public int[] pageNumbers;

    public IssuePage() {
    }

    /**
     * Reads only the first row of the pages query and turns its width and height into a rect
     * anchored at the origin; for example, width 1200 and height 1600 give PageRect.parse("0 0
     * 1200 1600"). Returns null when the query gives no cursor or no rows.
     */
    public static PageRect layoutRectFromCursor(Issue item) {
        Cursor cursor = DatabaseQueries.getPages(item);
        if (cursor == null) {
            return null;
        }
        try {
            int i = cursor.getColumnIndex("width");
            int i2 = cursor.getColumnIndex("height");
            if (!cursor.moveToNext()) {
                return null;
            }
            return PageRect.parse("0 0 " + cursor.getInt(i) + " " + cursor.getInt(i2));
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the first article, in regions order, with any rect containing the point, edges
     * included. Articles whose rects are null or empty are skipped, and null comes back when
     * regions is null or nothing matches.
     */
    public final Article findArticleAt(float hotspotX, float hotspotY) {
        if (regions == null) {
            return null;
        }
        Iterator it = regions.iterator();
        while (true) {
            if (!it.hasNext()) {
                return null;
            }
            Article article = (Article) it.next();
            List<PageRect> rectArray = article.rects;
            if (rectArray != null && !rectArray.isEmpty()) {
                Iterator it2 = rectArray.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    PageRect rect = (PageRect) it2.next();
                    // Coordinates are truncated before the test, so 10.9 is checked as 10.
                    int x = (int) hotspotX;
                    int y = (int) hotspotY;
                    boolean contains = x >= rect.left && x <= rect.left + rect.width && y >= rect.top && y <= rect.top + rect.height;
                    if (contains) {
                        return article;
                    }
                }
            }
        }
    }

    // Picks the visible rect whose left edge (right edge when reversed) lies closest to the viewport edge.
    public final PageRect findClosestRect(View view, List<PageRect> rightRects, float scale, float xOffset, float yOffset) {
        PageRect closestRect = null;
        Iterator iterator = rightRects.iterator();

        while(true) {
            while(true) {
                PageRect r;
                // Skips rects lying wholly outside the viewport, which spans xOffset to xOffset +
                // width/scale and yOffset to yOffset + height/scale in layout units. A rect
                // starting exactly at the right edge counts as outside, while one starting exactly
                // at the bottom edge still counts; null comes back when no rect is visible.
                do {
                    if (!iterator.hasNext()) {
                        return closestRect;
                    }

                    r = (PageRect)iterator.next();
                } while((float)(r.top + r.height) < yOffset || (float)r.top > yOffset + (float)view.getHeight() / scale || (float)(r.left + r.width) < xOffset || (float)r.left >= xOffset + (float)view.getWidth() / scale);

                if (closestRect == null) {
                    closestRect = r;
                } else {
                    float deltaX;
                    float deltaY;
                    // Reversed reading measures each right edge against the viewport's right edge,
                    // and deltaX and deltaY end up as the candidate's and the current best's
                    // distances. For example, with xOffset 100, view width 800 and scale 2 the
                    // edge is at 500, so a candidate whose right edge is 480 scores 20.
                    if (this.issue.isReversed()) {
                        deltaX = (float)view.getWidth() / scale;
                        deltaY = Math.abs((float)(r.left + r.width) - xOffset - deltaX);
                        float y = Math.abs((float)(closestRect.left + closestRect.width) - xOffset - deltaX);
                        deltaX = deltaY;
                        deltaY = y;
                    } else {
                        deltaX = Math.abs((float)r.left - xOffset);
                        deltaY = Math.abs((float)closestRect.left - xOffset);
                    }

                    // Strict less-than keeps the earlier rect on ties.
                    if (deltaX < deltaY) {
                        closestRect = r;
                    }
                }
            }
        }
    }

    /**
     * In normal order index p-2 is the page before p; reversed, index p is used, so reading walks
     * backwards through the list. Stepping past either end gives null through getPageAt.
     */
    public final IssuePage previousPage() {
        return !issue.isReversed() ? getPageAt(this.pageIndex - 2) : getPageAt(this.pageIndex);
    }

    /**
     * Takes a 0-based list index and returns null outside 0..size-1, so callers can step off
     * either end without checking first.
     */
    public final IssuePage getPageAt(int pageIndex) {
        return pageIndex >= 0 && pageIndex < this.issue.getPages(false).size() ? (IssuePage)this.issue.getPages(false).get(pageIndex) : null;
    }

    public final IssuePage nextPage() {
        return !issue.isReversed() ? getPageAt(this.pageIndex) : getPageAt(this.pageIndex - 2);
    }

    /**
     * Comma-separated with no spaces: {12, 13} gives "12,13", and an empty array gives an empty
     * string.
     */
    public final String joinPageNumbers() {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        int[] numbers = this.pageNumbers;
        int count = numbers.length;

        for(int index = 0; index < count; ++index) {
            int i = numbers[index];
            if (first) {
                first = false;
            } else {
                builder.append(',');
            }

            builder.append(i);
        }

        return builder.toString();
    }

    public boolean isLastPage() {
        // In normal order the last page has pageIndex equal to the page count; reversed, pageIndex
        // 1 is read last.
        return !this.issue.isReversed() ? this.pageIndex == this.issue.getPages(false).size() : this.pageIndex == 1;
    }

    @Override
    public final int hashCode() {
        // Combines issue, issueLayout, pageIndex, displayNumber, sectionName and bounds with the
        // 17/31 scheme (527 = 17 * 31), with null fields adding 0. Links, regions, media, expunges
        // and page numbers take no part.
        int result = (527 + (issue != null ? issue.hashCode() : 0)) * 31;
        result = ((result + (issueLayout != null ? issueLayout.hashCode() : 0)) * 31 + pageIndex) * 31;
        result = (result + (displayNumber != null ? displayNumber.hashCode() : 0)) * 31;
        result = (result + (sectionName != null ? sectionName.hashCode() : 0)) * 31;
        return result + (bounds != null ? bounds.hashCode() : 0);
    }

    public boolean isFirstPage() {
        return !this.issue.isReversed() ? this.pageIndex == 1 : this.pageIndex == this.issue.getPages(false).size();
    }

    /**
     * With an even page count only the page read last counts. With an odd count in normal order,
     * pageIndex size and size-1 both count, while reversed only pageIndex 1 does; for example,
     * with 9 pages unreversed, pageIndex 8 and 9 give true.
     */
    public final boolean isLastSpread() {
        boolean lastSpread = false;
        float remainder;
        if (this.issue.getPages(false).size() % 2 == 0) {
            remainder = 0.0F;
        } else {
            remainder = 1.0F;
        }

        // remainder is 0 for an even page count and 1 for an odd one.
        if (remainder == 0.0F) {
            if (this.issue.isReversed() ? this.pageIndex == 1 : this.pageIndex == this.issue.getPages(false).size()) {
                lastSpread = true;
            }
        } else if (this.issue.isReversed() ? this.pageIndex == 1 : this.pageIndex == this.issue.getPages(false).size() || this.pageIndex + 1 == this.issue.getPages(false).size()) {
            lastSpread = true;
        }

        return lastSpread;
    }

    /**
     * Normal order treats pageIndex 1 and every odd index as right pages. Reversed order treats
     * even indexes as right pages, for example 2 and 4 but not 1 or 3.
     */
    public final boolean isRightPage() {
        if (!this.issue.isReversed()) {
            return this.pageIndex == 1 || this.pageIndex % 2 != 0;
        } else {
            return this.pageIndex != 1 && this.pageIndex % 2 == 0;
        }
    }

    @Override
    public final String toString() {
        // The second number is added only when displayNumber is non-empty and differs from the
        // text of pageIndex, and the section part only when sectionName is non-empty.
        StringBuilder builder = (new StringBuilder("Page ")).append(this.pageIndex).append(" ").append(!TextUtils.isEmpty(this.displayNumber) && !String.valueOf(this.pageIndex).equals(this.displayNumber) ? this.pageIndex : "").append(!TextUtils.isEmpty(this.sectionName) ? " Section=" + this.sectionName : "");
        String part;
        if (this.issue != null && this.issue.getSource() != null) {
            part = "From Issue Layout: " + this.issue.getSource().getIssueId();
        } else {
            part = "";
        }

        builder = builder.append(part);
        if (this.issueLayout != null) {
            part = " From Issue: " + this.issueLayout.getIssueId();
        } else {
            part = "";
        }

        return builder.append(part).toString();
    }

    public IssuePage(int i) {
        // This constructor always starts at pageIndex 1.
        this.pageIndex = 1;
    }

    public void setCurrentPage() {
        // Needs issue and its source to be non-null.
        this.issue.getSource().setCurrentPageNumber(this.pageIndex);
    }
}
