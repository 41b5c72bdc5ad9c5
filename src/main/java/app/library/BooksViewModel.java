package app.library;

import androidx.fragment.app.u_2;
import androidx.lifecycle.MutableLiveData;

import app.books.BookCatalog;

import bus.EventBus;

import app.callbacks.ActionDispatcher;
import app.callbacks.BackgroundTask;
import app.callbacks.MultiplexFunction;

import app.download2.Issue;
import app.download2.MyLibraryCatalog;

import combiners.EventPairCombiner;

import app.connection.ServiceInfo2;

import app.dispatch.EventDispatcher;
import app.dispatch.TaskDispatcher;

import io.reactivex.disposables.CompositeDisposable;
import disposables.DisposableHandle;

import flowables.CombinedStream;
import flowables.FlatMappedStream;

import helpers.Checks;
import helpers.FunctionAdapters;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.authorization.ui.CallbackDispatcher;

import app.issue.BookLicenseController;

import publishers.EventSource;

import reactive.EventStream;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import selection.SelectionEvent;
import selection.SubscriptionEvent;

import subjects.ValueSubject;

import workers.WorkerSchedulers;

/**
 * Library view model for books; all its event subscriptions live in the inherited bag and end when
 * it is cleared.
 */
public final class BooksViewModel extends DisposingViewModel {
    public final BookCatalog booksRepository;
    public final ArrayList pendingBooks;
    public final LinkedHashSet selectedBooks;
    public final ValueSubject<List<ServiceInfo2>> bookStates;
    public final ValueSubject<Set<Issue>> openBooks;
    public final ValueSubject<Boolean> translationAvailable;
    public final MutableLiveData<Issue> lastOpenedBook;

    public BooksViewModel(BookLicenseController openBookHelper, BookCatalog booksRepository) {
        super();
        this.booksRepository = booksRepository;
        this.translationAvailable = new ValueSubject<>();
        this.openBooks = new ValueSubject<>();
        this.bookStates = new ValueSubject<>();
        // This subject is created and discarded; nothing keeps a reference to it.
        new ValueSubject<>();
        this.lastOpenedBook = new MutableLiveData<>();
        this.pendingBooks = new ArrayList<>();
        this.selectedBooks = new LinkedHashSet<>();
        this.subscriptions.add(EventBus.instance.observe(SubscriptionEvent.class)
                .subscribe(new ActionDispatcher(this, 18)));
        this.subscriptions.add(EventBus.instance.observe(SelectionEvent.class)
                .subscribe(new EventDispatcher(this, 22)));

        // Reacts to the latest pair of library change and report events
        CompositeDisposable subscriptions = this.subscriptions;
        EventStream libraryChanged = EventBus.instance.observe(MyLibraryCatalog.LibraryChangedEvent.class);
        EventStream reportsSent = EventBus.instance.observe(MyLibraryCatalog.ReportsSentEvent.class);
        EventPairCombiner combiner = EventPairCombiner.INSTANCE;
        FunctionAdapters.PairAdapter adapter = new FunctionAdapters.PairAdapter<>(combiner);
        int bufferSize = EventStream.bufferSize;
        EventSource[] sources = {libraryChanged, reportsSent};
        // The combined stream needs a positive buffer size; a zero or negative value fails here
        // before subscribing.
        Checks.requirePositive(bufferSize, "bufferSize");
        subscriptions.add(new CombinedStream<>(sources, adapter, bufferSize).subscribe(new u_2(this, 13)));

        EventStream libraryChanges = EventBus.instance.observe(MyLibraryCatalog.LibraryChangedEvent.class);
        MultiplexFunction mapper = new MultiplexFunction(this, 10);
        // Integer.MAX_VALUE leaves inner mappings of library changes unbounded in concurrency.
        Checks.requirePositive(Integer.MAX_VALUE, "maxConcurrency");
        // Mapping work runs on the io scheduler and results reach the dispatcher on the main
        // thread.
        DisposableHandle subscribe = new FlatMappedStream<>(libraryChanges, mapper)
                .subscribeOn(WorkerSchedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this, 21));
        this.subscriptions.add(subscribe);
    }

    public final Single<List<ServiceInfo2>> loadTranslatedBooks() {
        // Availability is reset to FALSE before loading so observers do not see a stale TRUE while
        // the work runs.
        this.translationAvailable.emit(Boolean.FALSE);
        return Single.fromCallable(new BackgroundTask(this, 2))
                .map(new TaskDispatcher(this, 5))
                .subscribeOn(WorkerSchedulers.io);
    }
}
