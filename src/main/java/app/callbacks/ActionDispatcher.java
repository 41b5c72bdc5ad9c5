package app.callbacks;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.LogRecord;

import accounts.AccountDetailsFragment;
import app.article.view.ArticleViewHolder3;
import app.catalog.Newspaper;
import app.catalog2.LatestIssuesRepository;
import app.collections2.ArticleAdapter;
import app.event.ArticleHolder;
import app.event.ServicePair;
import app.ralraro.BookmarksFragment;
import article.ArticleViewModel;
import article.ServiceEvent;
import login.PianoSignInFragment;
import app.catalog2.FeaturedContentViewModel;
import app.catalog2.NewspaperSearchViewModel;
import app.catalog3.SubscriptionBundleManager;
import app.authorization.ui.CallbackDispatcher;
import app.connection.Resource;
import app.connection.ServiceReachability;
import app.library.BooksViewModel;
import app.logging.FileLogTree;
import app.mirovik.MirovikInfo;
import app.vote.ArticleVote;
import bus.EventBus;
import collections.CollectionsViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;

/**
 * Consumers of unrelated owners under one class; kind selects the consumer and the owner type.
 */
public final class ActionDispatcher implements Consumer {
    public final int kind;
    public final Object target;

    public ActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 1: {
                // The manage-account sign-in (loadDisplayName) failed: its message is shown, as
                // ErrorToastConsumer shows the failure of the step before it.
                AccountDetailsFragment fragment = (AccountDetailsFragment) target;
                Toast.makeText(fragment.getActivity(), ((Throwable) obj).getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            case 6: {
                // A service was removed (ServiceFlag): recheck reachability, as for a service change.
                ServiceReachability.scheduleRefresh((ServiceReachability) target);
                return;
            }
            case 9: {
                ((Timber.Forest) target).e((Throwable) obj);
                return;
            }
            case 10: {
                ((SubscriptionBundleManager) target).refresh();
                return;
            }
            case 12: {
                // The handler is opened after the first record has passed, so that one is not
                // written.
                FileHandler handler = ((FileLogTree) target).fileHandler;
                if (handler != null) {
                    handler.publish((LogRecord) obj);
                }
                return;
            }
            case 13: {
                // VoteApi.vote's answer [vote, likes, dislikes] for the article id, posted as the
                // offline vote (ArticleLikeRunnable) posts its counts, so the vote blocks and
                // comment threads showing the article update.
                EventBus.INSTANCE.post(new ArticleVote((String) target, (int[]) obj));
                return;
            }
            case 14: {
                // An article changed (ArticleHolder): its row is rebound, as
                // CollectionFragment.refreshArticle does for the same event.
                BookmarksFragment fragment = (BookmarksFragment) target;
                ArticleAdapter adapter = fragment.getAdapter();
                int position = adapter.positionOf(((ArticleHolder) obj).article);
                if (position >= 0 && position < adapter.getItemCount()) {
                    RecyclerView list = fragment.getRecyclerView();
                    RecyclerView.ViewHolder holder = list != null ? list.findViewHolderForAdapterPosition(position) : null;
                    if (holder instanceof ArticleViewHolder3) {
                        adapter.onBindViewHolder(holder, position);
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                }
                return;
            }
            case 16: {
                // A service was added (serviceAddedChecker tested addedService): the article screen
                // works against it from now on (its pages' next binds and comments) and gets its one
                // effect, ServiceEvent.OnServiceChanged (ArticleStateCollector).
                ArticleViewModel articleViewModel = (ArticleViewModel) target;
                articleViewModel.service = ((ServicePair) obj).addedService;
                articleViewModel.setEffect(new ServiceEvent.OnServiceChanged(articleViewModel.service));
                return;
            }
            case 18: {
                // A subscription changed: the book list reloads as on a library change (the same
                // load and CallbackDispatcher 21); MyLibraryViewModel reloads its issues likewise.
                BooksViewModel viewModel = (BooksViewModel) target;
                viewModel.subscriptions.add(viewModel.loadTranslatedBooks()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackDispatcher(viewModel, 21)));
                return;
            }
            case 20: {
                // The Piano sign-in's service arrived (DeviceAuthorizer stores and reports it):
                // the progress dialog goes, as on its error (EventDispatcher 24).
                ((PianoSignInFragment) target).getProgressDialog().dismiss();
                return;
            }
            case 22: {
                List<Newspaper> newspapers = (List<Newspaper>) obj;
                ((CollectionsViewModel) target).newspaperState.setValue(new Resource.Success<>(CollectionsKt.firstOrNull(newspapers), false));
                return;
            }
            case 26: {
                // The sponsored hot spot's info (HotSpotResultConsumer): its name heads the hub's
                // "featured by" section, which reads hotSpotName.
                ((FeaturedContentViewModel) target).hotSpotName = ((MirovikInfo) obj).mirovikName;
                return;
            }
            case 28: {
                // The service changed (ServicePair): entries of services the router no longer
                // lists go, as on ServiceFlag (InteractionDispatcher 2); ServiceReachability also
                // refreshes on both events.
                ((LatestIssuesRepository) target).removeUnavailableServices();
                return;
            }
            case 29: {
                ((NewspaperSearchViewModel) target).performSearch((String) obj);
                return;
            }
            default:
                throw new IllegalStateException("No consumer of kind " + kind);
        }
    }
}
