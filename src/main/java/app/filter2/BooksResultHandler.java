/*
 * Adapts SearchViewModel2.onBooksResult to a Kotlin one-argument function, so a Resource of search
 * items can be passed straight into the view model. The function always returns Unit.
 */
package app.filter2;

import app.catalog.SearchItem;
import app.connection.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class BooksResultHandler extends Lambda<Unit> implements Function1<Resource<List<SearchItem>>, Unit> {
    public final SearchViewModel2 viewModel;

    public BooksResultHandler(SearchViewModel2 viewModel2) {
        super(1);
        this.viewModel = viewModel2;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Resource<List<SearchItem>> resource) {
        this.viewModel.onBooksResult(resource);
        return Unit.INSTANCE;
    }
}
