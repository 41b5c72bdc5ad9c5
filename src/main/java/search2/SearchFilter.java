/*
 * Filter base class for search whose results come as an Observable from `fetchResults` and are
 * applied through `applyResult`. Android's synchronous path is not used: `performFiltering` throws
 * if it is called, and `publishResults` does nothing.
 */
package search2;

import android.widget.Filter;

import io.reactivex.Observable;

public abstract class SearchFilter<T extends ValueHolder> extends Filter {

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
    }

    abstract public Observable<SearchAdapter2.SearchResult> fetchResults(String constraint);
    abstract public void applyResult(T result);
}
