/*
 * Implements one RxJava Consumer whose accept branch is chosen by kind. The fields target, extra
 * and subject hold captured values that each branch casts and uses. Kind 0 publishes a
 * subscription-load error into a ServiceSubjectRegistry subject, and kind 1 turns a book-opening
 * error into a dialog or toast. Kind 2 rebinds the downloaded header of a library list, kind 3
 * passes a web content error to KyMWebViewerLayout, and any other kind turns a page of book search
 * results into SearchViewModel state. Callers must pair each kind with values of the types its
 * branch casts to, or accept throws ClassCastException.
 */
package app.books;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.article.view.ArticleViewHolder3;
import app.authorization.ui.DialogDismissClick;
import app.callbacks.DialogButtonListener;
import app.callbacks.DialogDismissListener;
import app.catalog.Language;
import app.connection.Resource;
import app.di3.PressReaderApp;
import app.filter2.SearchResult;
import app.filter2.SearchViewModel;
import app.fragments2.MyLibraryFragment;
import app.issue.BookLicenseController;
import app.reader.views.NavItem;

import accounts.DismissClickListener;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.exception.BookCanNotBeOpenedOfflineException;
import com.evsanor.pressreader.android.core.catalog.books.exception.BookDownloadingLimitException;
import com.evsanor.pressreader.android.core.catalog.books.exception.PaidBookException;
import com.evsanor.pressreader.android.core.catalog.books.exception.RenewBookFailedException;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.PagedResultMetadata;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesCategoryDataResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesCategoryResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesLanguageDataResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesLanguageResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesResponse;
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import timber.log.Timber;

// Shared consumer for several callbacks; kind selects which one runs.
public final class CallbackConsumer implements Consumer {
    /**
     * Fixed at construction; 0 to 3 select the numbered cases, and every other value reaches the
     * search-page branch.
     */
    public final int kind;
    /**
     * These three hold different types for each kind. In the search branch they are the requested
     * page token, the state before the request and the view model. For kind 0 they are the
     * registry, the service and that service's subject.
     */
    public final Object target;
    public final Object extra;
    public final Object subject;

    /**
     * Arguments arrive as target, extra, subject, then kind, so callers such as
     * ServiceSubjectRegistry pass the selector last.
     */
    public CallbackConsumer(final Object target, final Object extra, final Object subject, final int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.subject = subject;
    }

    @Override
    public final void accept(final Object o) {
        final int kind = this.kind;
        // Only the kind 1 branch reads this flag; it starts true and is cleared when the error is
        // neither a failed renewal nor an offline-open failure.
        boolean licenseExpired = true;
        switch (kind) {
            default: {
                final String pageToken = (String)this.target;
                final Resource currentState = (Resource)this.extra;
                final SearchViewModel viewModel = (SearchViewModel)this.subject;
                final BookPagedResult result = (BookPagedResult)o;
                jp.i_2.f(viewModel, "this$0");
                // A non-null continuation token means the server has another page, which adds a
                // trailing loader item.
                final boolean hasMore = result.getContinuationToken() != null;
                final Iterable books = result.getItems();
                final ArrayList bookItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(books, 10));
                for (Book book : (Iterable<Book>)books) {
                    bookItems.add(new HubItemView.Book(new HubItem.SingleBook(book)));
                }
                // Example: three books with a token give four items, the last a Loader; the final
                // page, with no token, gives just the three book items.
                final List items = CollectionsKt.plus(bookItems, hasMore ? CollectionsKt.listOf(new HubItemView.Loader()) : EmptyList.INSTANCE);
                // A first page brings fresh language and category aggregates; later pages keep the ones already shown.
                List languages;
                if (pageToken == null) {
                    final PagedResultMetadata metadata = result.getMeta();
                    final BookSearchAggregatesResponse aggregates = metadata != null ? metadata.getAggregates() : null;
                    final List<BookSearchAggregatesLanguageResponse> languageResponses = aggregates != null ? aggregates.getLanguage() : null;
                    // Missing metadata, missing aggregates or an empty aggregate list all give an
                    // empty language list rather than null.
                    if (languageResponses != null && !languageResponses.isEmpty()) {
                        final ArrayList languageList = new ArrayList(CollectionsKt.collectionSizeOrDefault(languageResponses, 10));
                        for (BookSearchAggregatesLanguageResponse response : languageResponses) {
                            final BookSearchAggregatesLanguageDataResponse data = response.getData();
                            // Each language keeps the name and code from data but takes its count
                            // from the aggregate entry itself.
                            final Language language = new Language(data.getName(), data.getCode());
                            language.count = response.getCount();
                            languageList.add(language);
                        }
                        languages = languageList;
                    } else {
                        languages = EmptyList.INSTANCE;
                    }
                } else {
                    // Later pages reuse the languages of the current state only when it is a
                    // Success; any other state yields an empty list.
                    final Resource.Success success = currentState instanceof Resource.Success ? (Resource.Success)currentState : null;
                    final SearchResult previous = success != null ? (SearchResult)success.data : null;
                    languages = previous != null && previous.languages != null ? previous.languages : EmptyList.INSTANCE;
                }
                List categories;
                if (pageToken == null) {
                    final PagedResultMetadata metadata = result.getMeta();
                    final BookSearchAggregatesResponse aggregates = metadata != null ? metadata.getAggregates() : null;
                    final List<BookSearchAggregatesCategoryResponse> categoryResponses = aggregates != null ? aggregates.getCategory() : null;
                    if (categoryResponses != null && !categoryResponses.isEmpty()) {
                        final ArrayList categoryList = new ArrayList(CollectionsKt.collectionSizeOrDefault(categoryResponses, 10));
                        for (BookSearchAggregatesCategoryResponse response : categoryResponses) {
                            // getData() is read twice without a null check, so each category entry
                            // must carry data.
                            final Integer id = response.getData().getId();
                            final BookSearchAggregatesCategoryDataResponse data = response.getData();
                            // Each category is built from the response id, name, slug and count,
                            // with no parent.
                            categoryList.add(new BookCategory(id, data.getName(), data.getSlug(), response.getCount(), null));
                        }
                        categories = categoryList;
                    } else {
                        categories = EmptyList.INSTANCE;
                    }
                } else {
                    final Resource.Success success = currentState instanceof Resource.Success ? (Resource.Success)currentState : null;
                    final SearchResult previous = success != null ? (SearchResult)success.data : null;
                    categories = previous != null && previous.categories != null ? previous.categories : EmptyList.INSTANCE;
                }
                final NewspaperFilter filter = viewModel.filter;
                // Without a filter nothing is published, but the continuation token below is still
                // stored.
                if (filter != null) {
                    final EmptyList empty = EmptyList.INSTANCE;
                    // For later pages this counts only the books in this page, not a running
                    // total; e.g. a second page of 20 books gives 20, and any first page gives 0.
                    final int loadedCount = pageToken == null ? 0 : result.getItems().size();
                    // The items passed here hold only this page's books plus any loader; the two
                    // EmptyList slots and the two nulls are fixed in this branch.
                    final SearchResult searchResult = new SearchResult(filter, items, empty, empty, languages, null, null, categories, loadedCount);
                    viewModel.searchResults.setValue(new Resource.Success<>(searchResult, false));
                }
                // Set after publishing; on the last page the token is null, so pendingQuery
                // becomes null.
                viewModel.pendingQuery = result.getContinuationToken();
                break;
            }
            case 3: {
                // The error arrives as the emitted value; the nav item and string captured at
                // construction are passed along unchanged.
                KyMWebViewerLayout.onLoadWebContentError((KyMWebViewerLayout)this.target, (NavItem)this.extra, (String)this.subject, (Throwable)o);
                break;
            }
            case 2: {
                // The emitted value is not read further; each emission only triggers the rebind.
                final Integer value = (Integer)o;
                final RecyclerView recyclerView = (RecyclerView)this.target;
                final MyLibraryFragment.MyLibraryAdapter libraryAdapter = (MyLibraryFragment.MyLibraryAdapter)this.extra;
                final MyLibraryFragment fragment = (MyLibraryFragment)this.subject;
                final int defaultPosition = MyLibraryFragment.DEFAULT_POSITION;
                jp.i_2.f(recyclerView, "$recycler_view");
                jp.i_2.f(libraryAdapter, "$this_apply");
                jp.i_2.f(fragment, "this$0");
                // Null when position 0 has no laid-out holder, such as before the first layout or
                // after it scrolls away, in which case nothing is bound.
                final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                if (holder == null) {
                    return;
                }
                // Binding goes through the fragment's current adapter field rather than the
                // captured one, and is skipped when that field is null.
                final MyLibraryFragment.MyLibraryAdapter adapter = fragment.adapter;
                if (adapter == null) {
                    return;
                }
                // The holder at position 0 must be an ArticleViewHolder3, or this cast throws.
                adapter.bindDownloadedHeader((ArticleViewHolder3)holder);
                break;
            }
            case 1: {
                final Throwable t = (Throwable)o;
                final BookLicenseController controller = (BookLicenseController)this.target;
                final Activity activity = (Activity)this.extra;
                final RouterFragment router = (RouterFragment)this.subject;
                jp.i_2.f(controller, "this$0");
                jp.i_2.f(activity, "$activity");
                final Timber.Forest logger = Timber.Forest;
                final Object[] array = new Object[1];
                // A null message is logged as an empty string so the log argument is never null.
                final String message = t.getMessage();
                String logMessage = message;
                if (message == null) {
                    logMessage = "";
                }
                array[0] = logMessage;
                logger.e("OpenBookHelper", array);
                // Checks run in order: a paid book first, then the two license errors, then the
                // downloading limit, and a toast for anything else.
                if (t instanceof PaidBookException) {
                    new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.books_paid_title)).setMessage(activity.getString(R.string.books_paid_message)).setPositiveButton(activity.getString(R.string.btn_ok), DismissClickListener.plainDismiss).show();
                    break;
                }
                if (!(t instanceof RenewBookFailedException) && !(t instanceof BookCanNotBeOpenedOfflineException)) {
                    licenseExpired = false;
                }
                if (licenseExpired) {
                    // The positive button passes the router to DialogButtonListener with code 5;
                    // the negative button only dismisses.
                    new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.books_license_expired_title)).setMessage(activity.getString(R.string.books_license_expired_message)).setPositiveButton(activity.getString(R.string.books_license_expired_button_open_map), new DialogButtonListener(router, 5)).setNegativeButton(activity.getString(R.string.btn_ok), DialogDismissListener.dismissAlert).show();
                    break;
                }
                if (t instanceof BookDownloadingLimitException) {
                    new AlertDialog.Builder(activity).setMessage(R.string.books_downloading_limit_message).setNegativeButton(activity.getString(R.string.btn_ok), DialogDismissClick.DISMISS_CALLBACK_2).show();
                    // Only the downloading-limit case reports an action to the analytics tracker.
                    PressReaderApp.getInstance().analyticsTracker.onAction();
                    break;
                }
                // The toast shows the raw exception message, which can be null.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 0: {
                final Throwable throwable = (Throwable)o;
                final ServiceSubjectRegistry registry = (ServiceSubjectRegistry)this.target;
                final Service service = (Service)this.extra;
                final BehaviorSubject serviceSubject = (BehaviorSubject)this.subject;
                jp.i_2.f(registry, "this$0");
                jp.i_2.f(service, "$service");
                jp.i_2.f(serviceSubject, "$subject");
                // An error for a service no longer in the map, for example after
                // removeStaleSubjects, is dropped. Otherwise the error resource built from the
                // throwable and the registry context becomes the subject's next value.
                if (registry.subjectsByService.containsKey(service)) {
                    jp.i_2.e(throwable, "it");
                    serviceSubject.onNext(xs.a_2.errorResource(throwable, registry.context));
                    return;
                }
                break;
            }
        }
    }
}
