/*
 * Maps a "books available" flag to the first page of books. When the emitted Boolean is true, it
 * asks the repository for books matching the featured filter, with a null second argument and the
 * fixed page size. When the flag is false, it emits an empty BookPagedResult without touching the
 * repository.
 */
package app.books;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import jp.Intrinsics;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class BookAvailabilityMapper implements Function {
    public final NewspaperFilter featuredFilter;
    /**
     * This is fixed at 20 and is not a constructor argument, so every instance requests pages of
     * 20.
     */
    public final int pageSize = 20;
    public final DefaultBooksRepository owner;

    public BookAvailabilityMapper(DefaultBooksRepository defaultBooksRepository, NewspaperFilter newspaperFilter) {
        this.owner = defaultBooksRepository;
        this.featuredFilter = newspaperFilter;
    }

    @Override // zn.Function
    public final Object apply(Object obj) {
        DefaultBooksRepository repository = this.owner;
        NewspaperFilter newspaperFilter = this.featuredFilter;
        int pageSize = this.pageSize;
        // A non-Boolean value fails this cast, and a null one fails the parameter check below.
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullParameter(repository, "this$0");
        Intrinsics.checkNotNullParameter(newspaperFilter, "$featuredFilter");
        Intrinsics.checkNotNullParameter(bool, "isBooksAvailable");
        if (bool.booleanValue()) {
            return repository.getBooks(newspaperFilter, null, pageSize);
        }
        return Single.just(new BookPagedResult());
    }
}
