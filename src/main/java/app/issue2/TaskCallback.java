/*
 * Routes small callbacks from many screens through one class. Each instance pairs a target object
 * with an integer kind. Each interface method switches on that kind, casts the target and its
 * arguments to the types that kind expects, and acts on them. The same number can mean different
 * things under different methods. For example, 7 is handled by both accept methods, and 4, 9 and
 * 12 each appear under two methods. A kind a method does not handle throws IllegalStateException.
 * onRefresh and updateMainDialog ignore kind.
 */
package app.issue2;

import android.util.Pair;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

import app.article.view.GiftViewHolder;
import app.books.BookAccountManager;
import app.books2.BookSearchClient;
import app.connection.DialogController;
import app.connection.Resource;
import app.discussion.Category;
import app.discussion.IssueClip;
import app.library2.ViewModelRunnable;
import app.download.ThumbnailStateTracker;
import app.event.ServicePair;
import app.filter2.CatalogViewModel;
import app.filter2.PublicationsHubViewModel;
import app.filter2.SearchViewModel2;
import app.progress.ProgressPresenter;
import app.publications.ui.PublicationsHubFragment;
import app.reading.dialogs.CollectionsDialog;
import app.reading.dialogs.OwnedCollectionFilter;
import app.settings2.ServiceWatcher;
import app.talverex.ArticleMenuPopup;
import homefeed.CachedSource;
import io.reactivex.Completable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import logging.Logger;
import search2.HistoryItem;
import search2.SearchAdapter2;
import timber.log.Timber;

/**
 * Small callbacks of unrelated screens under one class; kind selects the callback, and each
 * interface method has its own kinds.
 */
public final class TaskCallback implements Consumer, BiConsumer, Function, BiFunction, SingleOnSubscribe, ObservableOnSubscribe,
        SwipeRefreshLayout.OnRefreshListener, DialogController.Callback {
    /**
     * Chooses the branch inside whichever interface method is called; a kind number only has
     * meaning together with that method, e.g. 7 sets a cache flag in accept(Object) but forwards
     * stored configuration in accept(Object, Object).
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; it is cast to the type that kind expects, so a
     * mismatched pairing fails with ClassCastException at the first call, not at construction.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second.
     */
    public TaskCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // Handles kinds 4 to 16 with gaps; any other kind reaches the default and throws.
        switch (kind) {
            // Only the new service of the pair is loaded; the pair's other service is not used.
            case 4: {
                ((CatalogViewModel) target).loadService(((ServicePair) obj).newService);
                return;
            }
            case 5: {
                // A failed book search: the throwable is logged at debug level and bookSearchState
                // becomes an error carrying the localized server-contact message, so its observers
                // show that message in place of results.
                SearchViewModel2 viewModel = (SearchViewModel2) target;
                Timber.Forest.d((Throwable) obj);
                viewModel.bookSearchState.setValue(new Resource.Error<>(viewModel.resourcesManager.getString(R.string.error_contacting_server), true, null, 12));
                return;
            }
            // Pushes the settings map into the subject, so its subscribers receive the new values.
            case 6: {
                ((ServiceWatcher) target).settingsSubject.onNext((Map<String, String>) obj);
                return;
            }
            case 7:
                // The offline page came from the saved articles: nothing more to page in.
                ((CachedSource<?>) target).cacheLoaded = true;
                return;
            case 8:
                // The comment is posted: the thread view shows the returned thread, with it.
                ((AddCommentView) target).handler.obtainMessage(200001, obj).sendToTarget();
                return;
            case 9: {
                // A comment-thread error: the throwable is logged and the progress dialog is
                // dismissed, so the view is not left showing progress.
                BaseCommentsThreadView view = (BaseCommentsThreadView) target;
                Logger.log((Throwable) obj);
                view.dismissProgressDialog();
                return;
            }
            case 10: {
                // Read-only collections are removed before the filter adapter is built; the
                // adapter is stored on the dialog and attached to the list before showContent, so
                // the content appears already filled.
                CollectionsDialog dialog = (CollectionsDialog) target;
                dialog.adapter = new OwnedCollectionFilter(dialog, dialog.excludeReadOnly((List<Collection>) obj));
                dialog.bookmarksList.setAdapter(dialog.adapter);
                dialog.showContent();
                return;
            }
            case 11: {
                ((GiftViewHolder) target).dismissProgress();
                return;
            }
            case 15: {
                // A library item of this title changed: the tracker republishes its state.
                ThumbnailStateTracker tracker = (ThumbnailStateTracker) target;
                tracker.stateFlow.onNext(tracker.currentState());
                return;
            }
            case 16: {
                ((ProgressPresenter) target).dismissProgress();
                return;
            }
            default:
                // Reached when this instance was built for a different interface method; kind
                // numbers are not shared between methods.
                throw new IllegalStateException("No consumer of kind " + kind);
        }
    }

    @Override
    public final void accept(Object value, Object error) {
        // The error argument is never read; a failed read arrives with a null value and is skipped
        // by the check below.
        switch (kind) {
            case 7: {
                // The stored client configuration read at start; one already fetched from the
                // server is newer and stays.
                BookAccountManager manager = (BookAccountManager) target;
                if (value != null && !manager.initialized) {
                    manager.accountSubject.onNext((JsonElement) value);
                }
                return;
            }
            default:
                throw new IllegalStateException("No result consumer of kind " + kind);
        }
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        switch (kind) {
            case 0: {
                // Fills each clip in place with the categories mapped to its id; a clip whose id
                // has no entry gets null. The same list is returned, so the caller receives the
                // filled clips.
                List<IssueClip> clips = (List<IssueClip>) target;
                HashMap<String, Set<Category>> collections = (HashMap<String, Set<Category>>) obj;
                for (IssueClip clip : clips) {
                    clip.setEntries(collections.get(clip.id));
                }
                return clips;
            }
            case 4:
                return ((BookSearchClient) target).parseBookPagedResult((com.google.gson.JsonElement) obj);
            // Returns a Completable, so the runnable runs only when that Completable is
            // subscribed, not when apply is called.
            case 9:
                // The hub's one-shot catalog fetch: with the books availability, the categories load.
                return Completable.fromAction(new ViewModelRunnable((PublicationsHubViewModel) target, obj, 1));
            case 12:
                // The loaded page's rows get their column spans (the adapters override setSpans).
                return ((app.collections2.ArticleAdapter) target).setSpans((List) obj);
            case 13: {
                // Writes the history into the adapter's last results object and returns that same
                // object rather than a new one.
                SearchAdapter2.SearchResult results = ((SearchAdapter2) target).lastResults;
                results.value.history = (List<HistoryItem>) obj;
                return results;
            }
            default:
                throw new IllegalStateException("No function of kind " + kind);
        }
    }

    @Override
    public final Object apply(Object first, Object second) {
        switch (kind) {
            case 19: {
                // The article's collections (first) named after the user's collections (second).
                ArticleMenuPopup popup = (ArticleMenuPopup) target;
                // pageSetJson is stored on the popup before setArticles, which also receives it,
                // so the popup holds the user's collections after this call.
                popup.pageSetJson = (JsonElement) second;
                popup.setArticles(((JsonElement) first).getAsJsonObject().getAsJsonArray("collections"), popup.pageSetJson);
                // Returns the popup's articles as they stand after setArticles has run.
                return popup.articles;
            }
            default:
                throw new IllegalStateException("No combiner of kind " + kind);
        }
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        switch (kind) {
            case 12: {
                // Opens the issue's page archive (the small pages where it has them) that the
                // slider's thumbnails are read from, once, while the slider is shown.
                PageSliderController controller = (PageSliderController) target;
                app.download2.Issue issue = controller.document;
                // Opens the archive at most once: an already open zipFile, a missing document or a
                // stopped slider skips the opening.
                if (controller.zipFile == null && issue != null && !controller.stopped) {
                    // The small-pages directory is preferred when it exists; otherwise the full
                    // pages directory is tried.
                    File archive = issue.getSmallPagesDir().exists() ? issue.getSmallPagesDir() : issue.getPagesDir();
                    if (archive.exists()) {
                        try {
                            controller.zipFile = new ZipFile(archive);
                        } catch (IOException e) {
                            // A failed open is only logged; zipFile stays null.
                            Timber.Forest.e(e);
                        }
                    }
                }
                // Succeeds with the controller in every case, including when no archive could be
                // opened, so subscribers must check zipFile themselves.
                emitter.onSuccess(controller);
                return;
            }
            default:
                throw new IllegalStateException("No single of kind " + kind);
        }
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        switch (kind) {
            case 20: {
                // One new comment row per post, with its position; the rows are bound and added
                // on the main thread.
                RawCommentsThreadView view = (RawCommentsThreadView) target;
                int count = view.thread.posts.size();
                // Stops early once the subscriber disposes, though onComplete is still called; a
                // thread with no posts completes at once.
                for (int i = 0; i < count && !emitter.isDisposed(); i++) {
                    // Each holder is created with view type 0 against commentsContainer; pairing
                    // it with i lets the receiver bind post i to it.
                    emitter.onNext(new Pair<>(i, view.adapter.onCreateViewHolder(view.commentsContainer, 0)));
                }
                emitter.onComplete();
                return;
            }
            default:
                throw new IllegalStateException("No observable of kind " + kind);
        }
    }

    /**
     * Pull-to-refresh asks the hub fragment's view model to refresh services; kind is not
     * consulted.
     */
    @Override
    public final void onRefresh() {
        ((PublicationsHubFragment) target).getViewModel().refreshServices();
    }

    /**
     * Shows the internet-required dialog on the target; kind is not consulted.
     */
    public final void updateMainDialog() {
        ((Main) target).showInternetRequiredDialog();
    }
}
