/*
 * Builds, for each list emitted upstream, a Single that runs ClearBooksCacheTask with the
 * repository, offset, query and filter captured at construction.
 */
package app.books;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import jp.Intrinsics;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class LoadPageRequestMapper implements Function {
    /**
     * Offset, query and filter are fixed per instance, so every emission reruns the task with the
     * same arguments.
     */
    public final int offset;
    public final DefaultBooksRepository owner;
    public final String query;
    public final NewspaperFilter newspaperFilter;

    public LoadPageRequestMapper(DefaultBooksRepository defaultBooksRepository, int offset, String query, NewspaperFilter newspaperFilter) {
        this.owner = defaultBooksRepository;
        this.offset = offset;
        this.query = query;
        this.newspaperFilter = newspaperFilter;
    }

    @Override // zn.Function
    public final Object apply(Object obj) {
        DefaultBooksRepository repository = this.owner;
        int offset = this.offset;
        String query = this.query;
        NewspaperFilter newspaperFilter = this.newspaperFilter;
        List it = (List) obj;
        Intrinsics.checkNotNullParameter(repository, "this$0");
        Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
        // A null list still fails this check even though its contents are never read. The query is
        // the only captured value left unchecked.
        Intrinsics.checkNotNullParameter(it, "it");
        // The cache clear runs on each subscription, not when this mapper is applied;
        // the emitted list is not used.
        return Single.fromCallable(new ClearBooksCacheTask(repository, offset, query, newspaperFilter));
    }
}
