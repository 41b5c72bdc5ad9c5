/*
 * Describes a run of pages from a fixed start page to an end page that can change, plus a
 * selection flag.
 */
package app.issue2;

import java.util.Objects;

public final class Section {

    public final IssuePage startPage;
    public IssuePage endPage;
    public boolean isSelected;

    /**
     * A new section covers one page, since endPage starts equal to startPage, and it starts
     * unselected.
     */
    public Section(IssuePage startPage) {
        this.startPage = startPage;
        endPage = startPage;
        isSelected = false;
    }

    @Override
    public final String toString() {
        return "Section(startPage=" + startPage + ", endPage=" + endPage + ", isSelected=" + isSelected + ')';
    }

    /**
     * isSelected and endPage take part in equality and hashing. Changing either changes the hash,
     * so a section held in a hash-based collection should not be changed.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Section))
            return false;
        Section that = (Section) o;
        if (!Objects.equals(startPage, that.startPage))
            return false;
        if (!Objects.equals(endPage, that.endPage))
            return false;
        return isSelected == that.isSelected;
    }

    @Override
    public final int hashCode() {
        int result = startPage.hashCode();
        result = 31 * result + endPage.hashCode();
        result = 31 * result + (isSelected ? 1 : 0);
        return result;
    }
}
