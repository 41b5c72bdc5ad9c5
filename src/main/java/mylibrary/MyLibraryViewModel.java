/*
 * View model for the library grid. It listens on the event bus for subscription, selection and
 * library-change events, loads library items off the main thread and publishes them on
 * itemsSubject. loadIssues records the grid size, derives the thumbnail height and zips the
 * thumbnail addresses with a library snapshot. Library changes and setPreventCleanup reload
 * through observeLibraryItems. The loading field works as the edit-mode flag: setEditMode sets it,
 * and ItemsConsumer mode 0 clears it.
 */
package mylibrary;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.u_2;

import com.evsanor.ledevoirandroid.R;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.account.ClickListener;
import app.api.ImageUrls;
import bus.EventBus;
import app.connection.ServiceRepository;
import app.connection.SwitchMapper;
import app.events.ResultConsumer;
import selection.SelectionEvent;
import events.SubscriptionEvent;
import app.flow.ReactiveHandler;
import app.dispatch2.ValueFunctions;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public final class MyLibraryViewModel extends SubscriptionViewModel {
    public final MyLibraryCatalog catalog;
    public final ServiceRepository serviceManager;

    public boolean loading;
    public final BehaviorSubject<Boolean> loadingSubject;

    public int columnCount;
    public int rowCount;
    /** The thumbnail address; empty (no cover image yet) until the host list has come, as a library change can come first. */
    public String baseUrl = "";

    public final BehaviorSubject<Set<Issue>> selectedSubject;
    public final BehaviorSubject<List<Issue>> itemsSubject;
    public final BehaviorSubject<Integer> itemCountSubject;

    public final ArrayList pendingIssues;
    /**
     * Insertion-ordered set of issues picked in edit mode. PreventCleanupUpdater sets a flag on
     * each, and setEditMode(false) empties it.
     */
    public final LinkedHashSet selectedIssues;

    public MyLibraryViewModel(MyLibraryCatalog myLibraryCatalog, ServiceRepository serviceManager) {
        this.catalog = myLibraryCatalog;
        this.serviceManager = serviceManager;

        loadingSubject = BehaviorSubject.create();
        selectedSubject = BehaviorSubject.create();
        itemsSubject = BehaviorSubject.create();
        itemCountSubject = BehaviorSubject.create();

        this.pendingIssues = new ArrayList<>();
        this.selectedIssues = new LinkedHashSet<>();

        // All three bus subscriptions go into the base class composite, so onCleared ends them.
        this.subscriptions.add(EventBus.INSTANCE.listen(SubscriptionEvent.class)
                .subscribe(new u_2(this, 20)));

        this.subscriptions.add(EventBus.INSTANCE.listen(SelectionEvent.class)
                .subscribe(new ResultConsumer(this, 27)));

        this.subscriptions.add(EventBus.INSTANCE.listen(MyLibraryCatalog.LibraryChangedEvent.class)
                .subscribe(new CatalogChangeConsumer(this, 0)));
    }

    public final Observable<List<Issue>> loadIssues(int thumbWidth, int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.width = thumbWidth;
        // The height is worked out in float and then truncated, e.g. 150 gives 193.5, and 193.
        this.height = (int) ((float) thumbWidth * 1.29f);
        Service service = this.serviceManager.getDefaultService();
        // zip waits for both the thumbnail addresses and the snapshot. With no observeOn,
        // ItemsConsumer mode 1 publishes on a Schedulers.io() thread.
        this.subscriptions.add(Single.zip(ImageUrls.getThumbnailUrls(service),
                this.observeLibraryItems(),
                ValueFunctions.listPairBuilder)
                .map(new ReactiveHandler(this, 4))
                .subscribeOn(Schedulers.io())
                .subscribe(new ItemsConsumer(this, 1)));
        // Returns the subject, not the pipeline, so callers get the last list at once and every
        // later reload.
        return this.itemsSubject;
    }

    public final void setEditMode(boolean load) {
        this.loading = load;
        this.loadingSubject.onNext(load);
        // Leaving edit mode empties the selection; entering it keeps whatever was selected.
        if (!this.loading) {
            this.selectedIssues.clear();
        }
    }

    public final void setPreventCleanup(boolean preventCleanup) {
        // The database write runs first and the snapshot is taken after it, so the list reloaded
        // on the main thread already has the new flags.
        this.subscriptions.add(Completable.fromAction(new PreventCleanupUpdater(this, preventCleanup))
                .andThen(this.observeLibraryItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ItemsConsumer(this, 0)));
    }

    public final Single<List<Issue>> observeLibraryItems() {
        // A snapshot of the library items, taken under the catalog's read lock.
        return Single.fromCallable(this.catalog::copyItems)
                .map((io.reactivex.functions.Function) new SwitchMapper(this, 7))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only asks for confirmation. The positive button's listener gets this model, and a null
     * negative listener just closes the dialog.
     */
    public final void deleteSelected(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.btn_delete);
        builder.setMessage(R.string.dialogs_dlg_confirm_delete_issues);
        builder.setPositiveButton(R.string.btn_delete, new ClickListener(this, 4));
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.create().show();
    }
}
