package app.issue2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.article.view.GiftViewHolder;
import app.books2.BookSearchClient;
import app.connection.DialogController;
import app.connection.Resource;
import app.discussion.Category;
import app.discussion.IssueClip;
import app.download.ThumbnailStateTracker;
import app.event.ServicePair;
import app.filter2.CatalogViewModel;
import app.filter2.SearchViewModel2;
import app.progress.ProgressPresenter;
import app.publications.ui.PublicationsHubFragment;
import app.settings2.ServiceWatcher;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import timber.log.Timber;

/**
 * Small callbacks of unrelated screens under one class; kind selects the callback, and each
 * interface method has its own kinds.
 */
public final class TaskCallback implements Consumer, Function, SwipeRefreshLayout.OnRefreshListener, DialogController.Callback {
    public final int kind;
    public final Object target;

    public TaskCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 4: {
                ((CatalogViewModel) target).loadService(((ServicePair) obj).newService);
                return;
            }
            case 5: {
                SearchViewModel2 viewModel = (SearchViewModel2) target;
                Timber.Forest.d((Throwable) obj);
                viewModel.bookSearchState.setValue(new Resource.Error<>(viewModel.resourcesManager.getString(R.string.error_contacting_server), true, null, 12));
                return;
            }
            case 6: {
                ((ServiceWatcher) target).settingsSubject.onNext((Map<String, String>) obj);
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
                throw new IllegalStateException("No consumer of kind " + kind);
        }
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        switch (kind) {
            case 0: {
                List<IssueClip> clips = (List<IssueClip>) target;
                HashMap<String, Set<Category>> collections = (HashMap<String, Set<Category>>) obj;
                for (IssueClip clip : clips) {
                    clip.setEntries(collections.get(clip.id));
                }
                return clips;
            }
            case 4:
                return ((BookSearchClient) target).parseBookPagedResult((com.google.gson.JsonElement) obj);
            default:
                throw new IllegalStateException("No function of kind " + kind);
        }
    }

    @Override
    public final void onRefresh() {
        ((PublicationsHubFragment) target).getViewModel().refreshServices();
    }

    public final void updateMainDialog() {
        ((Main) target).showInternetRequiredDialog();
    }
}
