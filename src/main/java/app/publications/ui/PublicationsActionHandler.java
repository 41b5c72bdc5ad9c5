/*
 * Turns taps and long presses on the publications hub into fragment navigation or view model work.
 * A book tap opens book details, and filter and category picks open filtered lists. A category
 * selection reloads the hub's Books rows through the books repository, and URL cards are resolved
 * as deep links. Both network paths subscribe on the io scheduler and deliver on the main thread.
 * Their observers are added to the view model's CompositeDisposable.
 */
package app.publications.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.auth2.ErrorConsumer;
import accounts.ThrowableHandler;
import app.books.ResponseHandler;
import app.catalog.CatalogFilters;
import app.catalog.Category;
import app.catalog.ui.PublicationsHubAdapter;
import app.connection.Resource;
import app.filter.FilterItem;
import app.billing.CallbackDispatcher;
import app.filter2.PublicationsHubViewModel;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import jp.Intrinsics;

import java.util.List;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

public final class PublicationsActionHandler
implements PublicationsHubAdapter.OnHubActionListener {
    public final PublicationsHubFragment host;

    @Override
    public final void onBookClick(Book book) {
        Intrinsics.f(book, "book");
        Bundle bundle = new Bundle();
        // The book is passed as a Serializable under this key.
        bundle.putSerializable("BookDetailsFragment.Book", book);
        PublicationsHubFragment fragment = this.host;
        // Book details are opened through the fragment's dialog router.
        fragment.navigator.openBookDetails(fragment.getDialogRouter(), bundle);
    }

    @Override
    public final void onCategorySelected(String categoryId) {
        PublicationsHubViewModel viewModel = this.host.viewModel;
        if (viewModel == null) {
            Intrinsics.n("viewModel");
            throw null;
        }
        Resource value = (Resource)viewModel.uiState.getValue();
        // Only a loaded hub can be patched. While it is loading or has failed, the selection does
        // nothing.
        if (!(value instanceof Resource.Success)) return;
        // These are the hub items at the moment of selection. The response is applied to this
        // snapshot, not to whatever the state holds when the response arrives.
        List categories = (List)((Resource.Success)value).data;
        // The featured books filter with no further criteria. The books request itself asks for 20 books
        // in the category.
        NewspaperFilter filter = CatalogFilters.createBooksFilter$default(new NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.FEATURED, null, null, null, null), 1);
        // Loads on the io scheduler, then delivers the result on the main thread.
        Single books = viewModel.booksRepository.getBooks(filter, categoryId, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The picked category's books take the place of the hub's Books row, built as loadSections builds it.
        io.reactivex.functions.Consumer responseHandler = result -> {
            // A copy, so the list inside the current Success state is not changed in place.
            java.util.ArrayList items = new java.util.ArrayList(categories);
            for (int i = 0; i < items.size(); i++) {
                // Every Books row is replaced. The new row keeps the old row's filter and standout
                // flag and takes the response's next page token.
                if (items.get(i) instanceof HubItemView.Books) {
                    HubItemView.Books row = (HubItemView.Books) items.get(i);
                    java.util.ArrayList bookItems = new java.util.ArrayList();
                    for (Book book : (Iterable<Book>) ((BookPagedResult) result).getItems()) {
                        // Each book becomes a single-book item, so an empty result leaves the row
                        // with no books.
                        bookItems.add(new HubItem.SingleBook(book));
                    }
                    items.set(i, new HubItemView.Books(bookItems, row.getFilter(), ((BookPagedResult) result).nextPageToken, row.getStandout()));
                }
            }
            // Publishing a new Success state replaces the whole hub list in one step.
            viewModel.uiState.setValue(new Resource.Success<>(items, false));
        };
        // A failed load never reaches the response handler, so the hub keeps its current items.
        ThrowableHandler errorConsumer = ThrowableHandler.simpleLogHandler;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(responseHandler, errorConsumer);
        // Subscribing is what starts the request.
        books.subscribe(observer);
        // Added to the view model's CompositeDisposable, so disposing that set also ends this
        // request.
        viewModel.disposables.add(observer);
    }

    @Override
    public final void onFilterSelected(HubItem.NewspaperFilter filter) {
        Intrinsics.f(filter, "filter");
        // No anchor view is passed, unlike with a long press.
        this.host.openFilter(filter.getFilter(), null);
    }

    @Override
    public final void onItemLongPress(FilterItem item, View view) {
        Intrinsics.f(view, "view");
        BasePublicationsFragment fragment = this.host;
        // The long-pressed item's own filter is opened, with the pressed view passed along.
        NewspaperFilter filter = item.filter;
        Intrinsics.e(filter, "filter.filter");
        fragment.openFilter(filter, view);
    }

    @Override
    public final void onPublicationSelected(Category category, NewspaperFilter newspaperFilter) {
        this.host.filterByCategory(category, newspaperFilter);
    }

    @Override
    public final void onUrlClick(String id, String url) {
        Intrinsics.f(id, "id");
        PublicationsHubViewModel viewModel = this.host.viewModel;
        if (viewModel == null) {
            Intrinsics.n("viewModel");
            throw null;
        }
        CompositeDisposable disposables = viewModel.disposables;
        Single resolved = viewModel.deepLinking.handleDeepLink(Uri.parse(url));
        // Runs when the resolution is subscribed, carrying the card id.
        ResponseHandler clickLogger = new ResponseHandler(viewModel, id, 9);
        // When the resolution starts, the click on the card with this id is logged. The work runs
        // on the io scheduler and the result comes back on the main thread.
        Single scheduled = resolved.doOnSubscribe(clickLogger).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The resolved result goes to a dispatcher built with the view model and the url.
        CallbackDispatcher openConsumer = new CallbackDispatcher(viewModel, url, 9);
        // A failed resolution goes to the shared layout error handler instead.
        ErrorConsumer errorConsumer = ErrorConsumer.LAYOUT_ERROR_HANDLER;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(openConsumer, errorConsumer);
        scheduled.subscribe(observer);
        disposables.add(observer);
    }

    public PublicationsActionHandler(PublicationsHubFragment publicationsHubFragment) {
        this.host = publicationsHubFragment;
    }
}
