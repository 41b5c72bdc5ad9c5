/*
 * Supplies one page of books cache-first. The cached page emitted upstream is returned unchanged
 * in a Single when it holds items. Otherwise the captured request is invoked with the offset,
 * query and filter. On success, the loaded page is handed to BookFilterResultHandler along with
 * the same repository, offset, query and filter.
 */
package app.books;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import kotlin.jvm.functions.Function3;

import jp.Intrinsics;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class CachedBookPageMapper implements Function {
    public final int offset;
    public final DefaultBooksRepository owner;
    public final String query;
    public final NewspaperFilter newspaperFilter;
    /**
     * This is called with (Integer offset, query, filter), and its result is cast to Single. Any
     * other return type fails with ClassCastException when apply runs.
     */
    public final Function3 request;

    public CachedBookPageMapper(Function3 function3, int offset, String query, NewspaperFilter newspaperFilter, DefaultBooksRepository defaultBooksRepository) {
        this.request = function3;
        this.offset = offset;
        this.query = query;
        this.newspaperFilter = newspaperFilter;
        this.owner = defaultBooksRepository;
    }

    @Override // zn.Function
    public final Object apply(Object obj) {
        Function3 request = this.request;
        int offset = this.offset;
        String query = this.query;
        NewspaperFilter newspaperFilter = this.newspaperFilter;
        DefaultBooksRepository repository = this.owner;
        BookPagedResult cachedBookPagedResult = (BookPagedResult) obj;
        Intrinsics.checkNotNullParameter(request, "$request");
        Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
        Intrinsics.checkNotNullParameter(repository, "this$0");
        // Only the query is passed on without a null check.
        Intrinsics.checkNotNullParameter(cachedBookPagedResult, "cachedBookPagedResult");
        // Serve the cached page when it has items, otherwise load it through the request.
        if (!cachedBookPagedResult.getItems().isEmpty()) {
            return Single.just(cachedBookPagedResult);
        }
        // BookFilterResultHandler is attached only on this path, so a cache hit never reaches it.
        return ((Single) request.invoke(Integer.valueOf(offset), query, newspaperFilter)).doOnSuccess(new BookFilterResultHandler(repository, offset, query, newspaperFilter));
    }
}
