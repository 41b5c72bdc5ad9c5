/*
 * Value object for one filter button, holding an integer type, a display label, a NewspaperFilter
 * and a title count, and compared by all four fields.
 */
package app.filter;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.Objects;

public final class FilterItem {
    public int count;
    public NewspaperFilter filter;
    /**
     * FilterListBuilder uses 1 for publication-type and free items and 2 for countries;
     * FilterAdapter also recognises 6 and 7.
     */
    public final int type;
    public final String label;

    public FilterItem(int type, String label) {
        this.type = type;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FilterItem filterItem = (FilterItem) obj;
        if (this.type != filterItem.type) {
            return false;
        }
        if (this.count != filterItem.count) {
            return false;
        }
        if (!Objects.equals(this.label, filterItem.label)) {
            return false;
        }
        return Objects.equals(this.filter, filterItem.filter);
    }

    @Override
    public final int hashCode() {
        // Combines type, label hash, two zero terms, count and filter hash with multiplier 31 and
        // a final +1, over the same fields as equals. Example: type 1, null label and filter,
        // count 0 gives 31^6 + 1 = 887503682. count and filter are mutable, so changing them
        // alters the hash.
        int labelHash;
        int filterHash;
        int result = this.type * 31;
        String str = this.label;
        if (str != null) {
            labelHash = str.hashCode();
        } else {
            labelHash = 0;
        }
        result = (((((result + labelHash) * 31 + 0) * 31 + 0) * 31) + this.count) * 31;
        NewspaperFilter newspaperFilter = this.filter;
        if (newspaperFilter != null) {
            filterHash = newspaperFilter.hashCode();
        } else {
            filterHash = 0;
        }
        return (result + filterHash) * 31 + 1;
    }
}
