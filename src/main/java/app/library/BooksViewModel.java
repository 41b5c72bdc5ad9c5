/*
 * Holds the library screen's book state: subjects for book states, open books and translation
 * availability, a live-data slot for the last opened book, and lists of pending and selected
 * books. The constructor wires several event-bus streams and adds each resulting disposable to the
 * inherited bag, so all of them are released together when the view model is cleared.
 * loadTranslatedBooks publishes false on translationAvailable at once. It then returns a lazy
 * Single whose work runs on the io scheduler only after someone subscribes.
 */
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
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.authorization.ui.CallbackDispatcher;

import app.issue.BookLicenseController;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import selection.SelectionEvent;
import events.SubscriptionEvent;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.schedulers.Schedulers;

public final class BooksViewModel extends DisposingViewModel {
    public final BookCatalog booksRepository;
    /**
     * Plain list, so it keeps duplicates and insertion order.
     */
    public final ArrayList pendingBooks;
    /**
     * LinkedHashSet drops duplicate entries but keeps selection order, so iteration follows the
     * order books were selected.
     */
    public final LinkedHashSet selectedBooks;
    /**
     * BehaviorSubjects start with no value and replay only the latest value to each new
     * subscriber.
     */
    public final BehaviorSubject<List<ServiceInfo2>> bookStates;
    public final BehaviorSubject<Set<Issue>> openBooks;
    public final BehaviorSubject<Boolean> translationAvailable;
    public final MutableLiveData<Issue> lastOpenedBook;
    /** Sizes of the list rows, worked out once from the first issue with known proportions. */
    public int listHeaderHeight;
    public int listItemHeight;

    public BooksViewModel(BookLicenseController openBookHelper, BookCatalog booksRepository) {
        super();
        this.booksRepository = booksRepository;
        this.translationAvailable = BehaviorSubject.create();
        this.openBooks = BehaviorSubject.create();
        this.bookStates = BehaviorSubject.create();
        BehaviorSubject.create();
        this.lastOpenedBook = new MutableLiveData<>();
        this.pendingBooks = new ArrayList<>();
        this.selectedBooks = new LinkedHashSet<>();
        // Both bus subscriptions go into the shared bag so onCleared disposes them with the rest.
        this.subscriptions.add(EventBus.instance.observe(SubscriptionEvent.class)
                .subscribe(new ActionDispatcher(this, 18)));
        this.subscriptions.add(EventBus.instance.observe(SelectionEvent.class)
                .subscribe(new EventDispatcher(this, 22)));

        // Reacts to the latest pair of library change and report events
        CompositeDisposable subscriptions = this.subscriptions;
        Observable libraryChanged = EventBus.instance.observe(MyLibraryCatalog.LibraryChangedEvent.class).toObservable();
        Observable reportsSent = EventBus.instance.observe(MyLibraryCatalog.ReportsSentEvent.class).toObservable();
        EventPairCombiner combiner = EventPairCombiner.INSTANCE;
        Function adapter = Functions.toFunction(combiner);
        // Default RxJava buffer size, used as the prefetch for each combined source.
        int bufferSize = Observable.bufferSize();
        ObservableSource[] sources = {libraryChanged, reportsSent};
        // combineLatest stays silent until both event types have fired at least once. After that,
        // every new event from either side is paired with the other side's most recent event.
        subscriptions.add(Observable.combineLatest(sources, adapter, bufferSize).subscribe(new u_2(this, 13)));

        Observable libraryChanges = EventBus.instance.observe(MyLibraryCatalog.LibraryChangedEvent.class).toObservable();
        MultiplexFunction mapper = new MultiplexFunction(this, 10);
        // subscribeOn moves the bus subscription and the flatMap work to an io thread, and
        // observeOn brings results back to the main thread for the callback. Because flatMap
        // merges inner sources, results from successive library changes may interleave.
        Disposable subscribe = libraryChanges.flatMap(mapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this, 21));
        this.subscriptions.add(subscribe);
    }

    /**
     * The false value is pushed when this method is called, even if the returned Single is never
     * subscribed. fromCallable defers the callable until subscription, and map transforms its
     * result. With no observeOn, subscribers receive the list on the io thread.
     */
    public final Single<List<ServiceInfo2>> loadTranslatedBooks() {
        this.translationAvailable.onNext(Boolean.FALSE);
        return Single.fromCallable(new BackgroundTask(this, 2))
                .map(new TaskDispatcher(this, 5))
                .subscribeOn(Schedulers.io());
    }
}
