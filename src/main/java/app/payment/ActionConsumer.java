/*
 * An RxJava Consumer that serves many screens: accept switches on the integer fixed at
 * construction, casts the stored target and the incoming value to the types that case expects, and
 * updates that target. Payment and featured-content errors become error state, a search query
 * starts a recommendation request, radio articles are prepended, comment holders are bound and
 * attached, and article load failures reset the view and may show a toast. Any kind outside 0 to
 * 12 falls to the default branch, which re-emits the thumbnail tracker's state. The kind and the
 * runtime types must agree, or the cast throws ClassCastException.
 */
package app.payment;

import android.graphics.Bitmap;
import android.util.Pair;
import android.widget.Toast;

import app.api.SearchApi;
import app.catalog.ui2.IssueOrderViewModel;
import app.catalog2.ArticlesSearchConsumer;
import app.catalog2.ContentLoader;
import app.catalog2.FeaturedContentViewModel;
import app.catalog2.SearchResultConsumer;
import app.catalog2.SearchViewModel;
import app.collections2.CommentThreadAdapter;
import app.connection.ErrorResult;
import app.connection.Resource;
import app.download.ThumbnailStateTracker;
import app.filter2.CatalogViewModel;
import app.filter2.PublicationViewModel;
import app.flow.RalraRoPresenter;
import app.flow.ReaderModule;
import app.publications.ui.PublicationDetailsFragment;
import app.radio.RadioEvent;
import app.radio.ReadingViewModel;
import app.reading.dialogs.CollectionsDialog;
import app.status.StatusViewModel;

import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.List;

import jp.Intrinsics;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Consumer;

/**
 * Shared consumer for several screens; {@code kind} selects which target and callback is served.
 */
public final class ActionConsumer implements Consumer {
    /**
     * Values 0 to 12 have their own case; any other value, negative ones included, takes the
     * default branch.
     */
    public final int kind;
    /**
     * Its runtime type depends on kind and is cast inside each case.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second.
     */
    public ActionConsumer(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            default: {
                // Ignores the incoming value and pushes the tracker's freshly computed
                // currentState() into stateFlow.
                ThumbnailStateTracker tracker = (ThumbnailStateTracker) this.target;
                tracker.stateFlow.onNext(tracker.currentState());
                return;
            }
            case 12: {
                StatusViewModel viewModel = (StatusViewModel) this.target;
                Boolean ready = (Boolean) object;
                // The Boolean is only null-checked; the published value comes from isReady(), not
                // from the emitted flag.
                if (ready != null) {
                    viewModel.readyState.setValue(viewModel.isReady());
                }
                return;
            }
            // Kinds 11 and 1 consume the value and do nothing.
            case 11: {
                return;
            }
            case 10: {
                ((CollectionsDialog) this.target).showConnectionError((Throwable) object);
                return;
            }
            case 9: {
                RawCommentsThreadView view = (RawCommentsThreadView) this.target;
                Pair pair = (Pair) object;
                // pair.first is the position and pair.second the holder; the holder's itemView is
                // added after binding, and Android's addView throws if that view already has a
                // parent.
                view.bindComment((Integer) pair.first, (CommentThreadAdapter.BaseCommentHolder) pair.second);
                view.commentsContainer.addView(((CommentThreadAdapter.BaseCommentHolder) pair.second).itemView);
                return;
            }
            case 8: {
                ArticleDetailsView view = (ArticleDetailsView) this.target;
                Throwable error = (Throwable) object;
                // The pending-load flag is cleared before updateActionButtons so the buttons
                // reflect a finished load.
                view.loadRequested = false;
                view.updateActionButtons();
                // An IssueBuyingRequiredException produces no toast.
                if (!(error instanceof IssueBuyingRequiredException)) {
                    Toast.makeText(view.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 7: {
                ReadingViewModel viewModel = (ReadingViewModel) this.target;
                Bitmap bitmap = (Bitmap) object;
                // The bitmap reaches the reading screen only as an ArticleImageChanged command.
                viewModel.postCommand(new RadioEvent.ArticleImageChanged(bitmap));
                return;
            }
            case 6: {
                RalraRoPresenter presenter = (RalraRoPresenter) this.target;
                List radioArticles = (List) object;
                ArrayList articles = presenter.items;
                // The batch is inserted at index 0 in its own order, and the counter grows by the
                // batch size: a count of 2 plus 3 new articles gives 5.
                articles.addAll(0, radioArticles);
                int count = presenter.radioArticleCount;
                presenter.radioArticleCount = radioArticles.size() + count;
                return;
            }
            case 5: {
                ((CatalogViewModel) this.target).refresh();
                return;
            }
            case 4: {
                SearchViewModel viewModel = (SearchViewModel) this.target;
                String query = (String) object;
                // A null or empty query cancels any pending search and hands catalogLiveData to
                // ReaderModule.attachEmptyObserver instead of querying.
                if (query == null || query.length() == 0) {
                    // CompositeDisposable.clear disposes the earlier requests, so a result for an
                    // older query cannot arrive after a newer one.
                    viewModel.disposables.clear();
                    ReaderModule.attachEmptyObserver(viewModel.catalogLiveData);
                } else {
                    viewModel.disposables.clear();
                    CompositeDisposable disposables = viewModel.disposables;
                    // Asks for 8 recommendations; retry(3) resubscribes up to three times after
                    // errors, giving at most four attempts, and results arrive on the main thread.
                    Single single = SearchApi.getRecommendations(query, 8).retry(3).observeOn(AndroidSchedulers.mainThread());
                    SearchResultConsumer onSuccess = new SearchResultConsumer(viewModel, 1);
                    ArticlesSearchConsumer onError = new ArticlesSearchConsumer(viewModel, 1);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    single.subscribe(observer);
                    // Keeping the observer in disposables lets the next query, or an empty one,
                    // cancel this request.
                    disposables.add(observer);
                }
                return;
            }
            case 3: {
                ((ContentLoader) this.target).refresh();
                return;
            }
            case 2: {
                FeaturedContentViewModel viewModel = (FeaturedContentViewModel) this.target;
                Throwable error = (Throwable) object;
                Resource<List<FeaturedContent.FeaturedContentPublication>> content = viewModel.featuredPublications;
                // A null message becomes an empty string before the error resource is built from
                // the previous content.
                String message = error.getMessage();
                viewModel.featuredPublications = Resource.error$default(content, message == null ? "" : message, false, null, false, 12, null);
                return;
            }
            case 1: {
                return;
            }
            case 0: {
                PaymentViewModel viewModel = (PaymentViewModel) this.target;
                Throwable error = (Throwable) object;
                // LiveData.setValue is used, so this case must run on the main thread.
                viewModel.stateLiveData.setValue(new ErrorResult<>(error));
                return;
            }
        }
    }
}
