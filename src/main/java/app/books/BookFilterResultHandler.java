/*
 * Consumes a paged book result for a repository and filter; after its argument checks it only
 * requires the repository's bookDataApi to be non-null and keeps nothing from the result.
 */
package app.books;

import app.books2.AppSessionConfig;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import java.util.Objects;

import jp.i_2;
import io.reactivex.functions.Consumer;

public final class BookFilterResultHandler implements Consumer {
    public final DefaultBooksRepository owner;
    public final NewspaperFilter filter;

    /**
     * maxTimeStamp and language are accepted but not stored.
     */
    public BookFilterResultHandler(DefaultBooksRepository repositoryBooks, int maxTimeStamp, String language, NewspaperFilter newspaperFilter) {
        this.owner = repositoryBooks;
        this.filter = newspaperFilter;
    }

    @Override
    public void accept(Object obj) {
        DefaultBooksRepository invoke = this.owner;
            NewspaperFilter newspaperFilter = this.filter;
            // Anything other than a BookPagedResult fails here with a ClassCastException.
            BookPagedResult result = (BookPagedResult)obj;
            i_2.f(invoke, "this$0");
            i_2.f(newspaperFilter, "$newspaperFilter");
            AppSessionConfig bookDataApi = invoke.bookDataApi;
            i_2.e(result, "it");
            Objects.requireNonNull(bookDataApi);
    }
}
