/*
 * No-argument action that detaches a SearchResultsBooksView from its SearchViewModel2. It removes
 * the view as an observer of bookSearchState and the view's helper as an observer of
 * booksSearchStatus, then returns Unit.
 */
package app.publications2;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView;

import app.filter2.SearchViewModel2;

import kotlin.jvm.functions.Function0;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class BooksSearchAction extends Lambda<Unit> implements Function0<Unit> {
    public final SearchResultsBooksView view;

    public final SearchViewModel2 viewModel;

    public BooksSearchAction(SearchResultsBooksView view, SearchViewModel2 viewModel) {
        super(0);
        this.view = view;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        SearchResultsBooksView view = this.view;
        SearchViewModel2 viewModel = this.viewModel;
        // The view itself is the bookSearchState observer, while booksSearchStatus is observed
        // through view.helper. Both must be the very instances that were registered for the
        // removal to take effect.
        viewModel.bookSearchState.removeObserver(view);
        LiveData booksSearchStatus = viewModel.booksSearchStatus;
        // If booksSearchStatus is still unset, the action ends in a throw after bookSearchState
        // has already been detached.
        if (booksSearchStatus == null) {
            Intrinsics.n("booksSearchStatus");
            throw null;
        }
        booksSearchStatus.removeObserver(view.helper);
        return Unit.INSTANCE;
    }
}
