/*
 * Tracks one publication's download state for its thumbnail. The constructor looks the publication
 * up in the app's library storage, maps the stored Issue to a ThumbnailState and seeds stateFlow
 * with it. It then subscribes to library events on EventBus and adds each subscription to the
 * caller's disposable bag, so the caller controls how long they live. currentState picks the
 * storage lookup from the publication's runtime type, and stateOf turns the Issue it finds into a
 * status through ordered checks, recording progress while downloading.
 */
package app.download;

import android.app.Activity;
import android.view.View;

import app.talverex.ItemMapper;
import app.books.BookCatalog;
import app.books3.LicensedBook;
import bus.EventBus;
import app.catalog.Newspaper;
import app.connection.ServiceInfo2;
import app.di3.PressReaderApp;
import app.document.DocumentItem;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import app.event.LibraryItemState;
import app.issue2.TaskCallback;
import app.payment.ActionConsumer;
import app.presenter.ActivityCallback;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import kotlin.jvm.functions.Function3;

import jp.Intrinsics;

import kotlin.Unit;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.subjects.BehaviorSubject;

public final class ThumbnailStateTracker {
    public final ServiceInfo2 newspaper;
    /**
     * May be null. Only the licensed-book check in stateOf reads it, and without it that check
     * never yields Cloud.
     */
    public final BookCatalog filter;
    public final Function3<Activity, View, ThumbnailState, Unit> onStateChanged;
    public final BehaviorSubject<ThumbnailState> stateFlow;
    /**
     * Set only in the Downloading branch of stateOf, so it keeps its last value after the state
     * moves on.
     */
    public int progress;

    /**
     * Value type compared by item, status and isSample; status is compared by identity.
     */
    public static final class ThumbnailState {
        public final Issue item;
        public final NewspaperDownloadProgress.DownloadState status;
        public final boolean isSample;

        public ThumbnailState(Issue issue, NewspaperDownloadProgress.DownloadState state, boolean isSample) {
            Intrinsics.f(state, "status");
            this.item = issue;
            this.status = state;
            this.isSample = isSample;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder("State(item=");
            builder.append(this.item);
            builder.append(", status=");
            builder.append(this.status);
            builder.append(", isSample=");
            builder.append(this.isSample);
            builder.append(')');
            return builder.toString();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ThumbnailState)) {
                return false;
            }
            ThumbnailState other = (ThumbnailState) obj;
            if (!Intrinsics.a(this.item, other.item)) {
                return false;
            }
            if (this.status != other.status) {
                return false;
            }
            return this.isSample == other.isSample;
        }

        @Override
        public final int hashCode() {
            Issue issue = this.item;
            // Example: with a null item, a status hash of h and isSample true, the result is (h +
            // 0) * 31 + 1 = 31h + 1.
            int hashCode = (this.status.hashCode() + ((issue == null ? 0 : issue.hashCode()) * 31)) * 31;
            boolean sample = this.isSample;
            return hashCode + (sample ? 1 : 0);
        }
    }

    public ThumbnailStateTracker(ServiceInfo2 newspaperInfo, CompositeDisposable disposableBag, BookCatalog bookCatalog, Function3<? super Activity, ? super View, ? super ThumbnailState, Unit> onStateChanged) {
        Intrinsics.f(newspaperInfo, "newspaper");
        Intrinsics.f(disposableBag, "subscription");
        this.newspaper = newspaperInfo;
        this.filter = bookCatalog;
        // Unchecked cast that narrows the wildcard type, so callers may pass a function declared
        // over supertypes of the three parameters.
        this.onStateChanged = (Function3<Activity, View, ThumbnailState, Unit>) onStateChanged;
        // Must come after newspaper and filter are assigned, because currentState reads both. With
        // newspaper still null, the fallback lookup would throw NullPointerException.
        this.stateFlow = BehaviorSubject.createDefault(currentState());
        // Two separately filtered LibraryItemState listeners and one LibraryChangedEvent listener;
        // disposing the caller's bag ends all three.
        disposableBag.add(EventBus.instance.listen(LibraryItemState.class).filter(new com.appboy.ui.inappmessage.a_2(this, 17)).subscribe(new ItemMapper(this, 8)));
        disposableBag.add(EventBus.instance.listen(LibraryItemState.class).filter(new ActivityCallback(this, 15)).subscribe(new TaskCallback(this, 15)));
        disposableBag.add(EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent.class).subscribe(new ActionConsumer(this, 13)));
    }

    /**
     * The checks run in order and the first match wins. Example: an issue that is both fully
     * downloaded and a trial yields Ready, because isFullyDownloaded is tested before isTrial.
     */
    public final ThumbnailState stateOf(Issue issue) {
        ThumbnailState thumbnailState;
        // No stored issue means Stopped, not a sample.
        if (issue == null) {
            thumbnailState = new ThumbnailState(issue, NewspaperDownloadProgress.DownloadState.Stopped, false);
        } else if (issue.isCached) {
            // A cached issue maps to Error and, unlike the later branches, ignores isStored.
            thumbnailState = new ThumbnailState(issue, NewspaperDownloadProgress.DownloadState.Error, false);
        } else if (issue.isFullyDownloaded()) {
            thumbnailState = new ThumbnailState(issue, NewspaperDownloadProgress.DownloadState.Ready, issue.isStored);
        } else if (issue.isTrial) {
            thumbnailState = new ThumbnailState(issue, NewspaperDownloadProgress.DownloadState.Stopped, issue.isStored);
        } else if (issue.hasPendingSync()) {
            this.progress = issue.getProgressPercent();
            thumbnailState = new ThumbnailState(issue, NewspaperDownloadProgress.DownloadState.Downloading, issue.isStored);
        } else if (issue.isMarkedRead() || issue.isAvailableOffline()) {
            thumbnailState = new ThumbnailState(issue, NewspaperDownloadProgress.DownloadState.Cloud, issue.isStored);
        } else if ((issue instanceof LicensedBook) && filter != null && filter.isReadable((LicensedBook) issue)) {
            thumbnailState = new ThumbnailState(issue, NewspaperDownloadProgress.DownloadState.Cloud, issue.isStored);
        } else {
            thumbnailState = new ThumbnailState(issue, NewspaperDownloadProgress.DownloadState.Stopped, issue.isStored);
        }
        return thumbnailState;
    }

    public final ThumbnailState currentState() {
        ServiceInfo2 serviceInfo2 = this.newspaper;
        // Documents, document-type newspapers, licensed books and books are found by issue id;
        // anything else by cid and issue date.
        if (serviceInfo2 instanceof DocumentItem) {
            return stateOf(PressReaderApp.getInstance().getStorage().findByIssueId(((DocumentItem) this.newspaper).getIssueId()));
        }
        if ((serviceInfo2 instanceof Newspaper) && ((Newspaper) serviceInfo2).type == Newspaper.PublicationType.Document) {
            MyLibraryCatalog storage = PressReaderApp.getInstance().getStorage();
            // Example: a document-type newspaper with cid abc is looked up as doc_id_abc.
            Newspaper document = (Newspaper) this.newspaper;
            // Documents are stored under a "doc_id_" prefixed issue id
            return stateOf(storage.findByIssueId(document.type == Newspaper.PublicationType.Document ? new StringBuilder("doc_id_").append(document.cid).toString() : null));
        }
        if (serviceInfo2 instanceof LicensedBook) {
            return stateOf(PressReaderApp.getInstance().getStorage().findByIssueId(((LicensedBook) this.newspaper).getIssueId()));
        }
        if (serviceInfo2 instanceof Book) {
            return stateOf(PressReaderApp.getInstance().getStorage().findByIssueId(((Book) this.newspaper).getIssueId()));
        }
        // Fallback for every other publication: passes the cid and issue date to
        // findByPrefixAndDate.
        return stateOf(PressReaderApp.getInstance().getStorage().findByPrefixAndDate(this.newspaper.getCid(), this.newspaper.getIssueDate()));
    }
}
