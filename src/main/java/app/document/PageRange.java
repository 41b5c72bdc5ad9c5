package app.document;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of pages from start to end (both inclusive) that can be downloaded as its own PDF from
 * any of its urls; progress is the download percent.
 */
public final class PageRange {
    public int start;
    public int end;
    public int progress;
    public final List<String> pages = new ArrayList<>();

    public PageRange() {
    }

    public PageRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getFirst() {
        return start;
    }

    public int getLast() {
        return end;
    }

    public boolean contains(int page) {
        return page >= start && page <= end;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PageRange && ((PageRange) other).start == start && ((PageRange) other).end == end;
    }

    @Override
    public int hashCode() {
        return start * 31 + end;
    }
}
