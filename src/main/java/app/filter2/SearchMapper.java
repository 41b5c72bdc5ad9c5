/*
 * Maps each Resource to SearchViewModel2.toBooleanState for use with LiveData transformations; it
 * holds only the view model and does the same work as ResultMapper.
 */
package app.filter2;

import app.connection.Resource;
import androidx.arch.core.util.Function;

public final class SearchMapper implements Function {
    public final SearchViewModel2 viewModel;

    public SearchMapper(SearchViewModel2 searchViewModel2) {
        this.viewModel = searchViewModel2;
    }

    @Override
    public final Object apply(Object obj) {
        SearchViewModel2 searchViewModel2 = this.viewModel;
        Resource resource = (Resource) obj;
        jp.i_2.f(searchViewModel2, "this$0");
        jp.i_2.e(resource, "it");
        return searchViewModel2.toBooleanState(resource);
    }
}
