/*
 * Holds a fixed page number with a rect that can be set later.
 */
package app.issue2;

public final class PageHolder {

    public final int pageNumber;

    public PageRect rect;

    public PageHolder(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
