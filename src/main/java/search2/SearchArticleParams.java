/*
 * Value object that pairs search parameters with a page size, and always carries the view type
 * "search". `equals` and `hashCode` cover all three fields, so two instances built from equal
 * params and the same page size are interchangeable, for example as map keys.
 */
package search2;

import java.util.Objects;

import query.SearchParams;

public final class SearchArticleParams {

    public final SearchParams params;
    public final int pageSize;
    public final String viewType;

    public SearchArticleParams(SearchParams params, int pageSize) {
        this.params = params;
        this.pageSize = pageSize;
        this.viewType = "search";
    }

    @Override
    public final int hashCode() {
        // Unlike `equals`, which tolerates null params through `Objects.equals`, `hashCode` calls
        // `params.hashCode()` directly, so params must be non-null here.
        int result = params.hashCode();
        result = result * 31 + pageSize;
        result = result * 31 + viewType.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "SearchArticleParams(params=" + params + ", pageSize=" + pageSize + ", viewType=" + viewType + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof SearchArticleParams)) {
            return false;
        }

        SearchArticleParams that = (SearchArticleParams) other;
        if (!Objects.equals(params, that.params))
            return false;
        if (pageSize != that.pageSize)
            return false;
        if (!Objects.equals(viewType, that.viewType))
            return false;
        return true;
    }
}
