/*
 * Tracks the reader's position within a flattened list of articles and their media, and publishes
 * ArticleState values as the position moves. setup must run first: it stores the article, provider
 * and callbacks, and getArticle, getProvider and the lazy list all depend on those fields. Page
 * selections arrive as ReaderPositionEvent actions. Each one moves currentPosition, swaps the
 * current article and, near the end of the list, starts a load from the provider. All Rx
 * subscriptions share one CompositeDisposable, which onCleared clears.
 */
package article;

import com.evsanor.pressreader.android.core.Service;

import app.base.BaseViewModel;
import app.base.Event;
import app.base.Marker;
import app.callbacks.ActionDispatcher;
import app.analytics2.CompositeAnalyticsTracker;
import app.authorization.ui.CallbackDispatcher;
import app.connection.ServiceRepository;
import app.events.ResultConsumer;
import app.issue2.Article;
import app.presenter.ActivityCallback;
import app.settings2.AppConfig;
import homefeed.FeedProvider;
import callbacks.ArticleCallbacks;
import java.util.ArrayList;
import java.util.List;
import app.dispatch2.ValueFunctions;
import app.event.ServicePair;
import ui.ad.AdViewFactory;
import bus.EventBus;
import jp.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.Lazy;

public final class ArticleViewModel extends BaseViewModel {

    @Override
    public Marker createInitialState() {
        return ArticleState.Empty.instance;
    }

    @Override
    public void handleAction(Event event) {
        // Any event other than a ReaderPositionEvent fails this cast with a ClassCastException.
        ReaderPositionEvent readerEvent = (ReaderPositionEvent) event;
        Intrinsics.f(readerEvent, "event");
        if (readerEvent instanceof ReaderPositionEvent.OnPositionUpdate) {
            final ReaderPositionEvent.OnPositionUpdate position = (ReaderPositionEvent.OnPositionUpdate) readerEvent;
            // A position past the end is ignored for the move: with 10 entries, newPosition 10
            // leaves currentPosition and the article unchanged. oldPosition is -1 if setup was
            // given an article that is not in the list.
            if (position.newPosition() < getLoadedArticles().size()) {
                int oldPosition = this.currentPosition;
                this.currentPosition = position.newPosition();
                Article it = getLoadedArticles().get(this.currentPosition);
                Intrinsics.e(it, "loadedArticles[currentPosition]");
                this.article = it;
                setState(new ArticleState.ArticlePositionUpdate(oldPosition, this.currentPosition));
            }

            // Request more articles once the reader is close to the end of the loaded list
            if (this.currentPosition >= getLoadedArticles().size() - 3 && !this.loadingMore && !getProvider().hasMore()) {
                // The flag is raised before subscribing, so later position updates skip starting
                // another load while it stays set. With 10 entries, positions 7, 8 and 9 meet the
                // position test.
                this.loadingMore = true;
                this.disposables.add(getProvider().loadAll().subscribe(new ResultConsumer(this, 19),
                        new CallbackDispatcher(this, 16), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
            }
        }
    }

    @Override
    public final void onCleared() {
        // clear disposes the service-bus subscription and any pending load, and leaves the
        // container usable.
        this.disposables.clear();
    }

    public final Article getArticle() {
        // Before setup, no article is set and this method does not return: it calls Intrinsics.n,
        // and then throw null raises a NullPointerException.
        Article article = this.article;
        if (article != null)
            return article;
        Intrinsics.n("article");
        throw null;
    }

    public final List<Article> getLoadedArticles() {
        // The Lazy builds the flattened list on first access and caches it, so later calls return
        // that same list object.
        return (List) this.loadedArticlesLazy.getValue();
    }

    public final FeedProvider getProvider() {
        FeedProvider feedProvider = this.provider;
        if (feedProvider != null)
            return feedProvider;

        Intrinsics.n("provider");
        throw null;

    }

    public ArticleViewModel(final AppConfig applicationConfiguration, ServiceRepository serviceManager, CompositeAnalyticsTracker analyticsService, AdViewFactory advertisementFramework) {
        Intrinsics.f(applicationConfiguration, "applicationConfiguration");
        Intrinsics.f(serviceManager, "serviceManager");
        Intrinsics.f(analyticsService, "analyticsService");
        Intrinsics.f(advertisementFramework, "advertisementFramework");

        this.serviceManager = serviceManager;
        this.analytics = analyticsService;
        this.advertisement = advertisementFramework;
        this.disposables = new CompositeDisposable();
        // Each loaded article followed by its media entries
        this.loadedArticlesLazy = LazyKt.lazy(() -> {
            // The provider must already be set, so the first read has to come after setup assigns
            // it. For provider articles [A with media m1 and m2, B] the result is [A, m1, m2, B],
            // and positions index this list.
            Iterable iterable = getProvider().getLoadedArticles();
            Intrinsics.e(iterable, "provider.loadedArticles");
            ArrayList list = new ArrayList<>();
            for (Article article : (Iterable<Article>) iterable) {
                List articleWithMedia = CollectionsKt.mutableListOf(new Article[]{article});
                ArrayList mediaList = article.mediaList;
                if (mediaList != null) {
                    articleWithMedia.addAll(mediaList);
                }
                CollectionsKt.addAll(list, articleWithMedia);
            }
            return list;
        });

        // Service additions posted on the event bus, filtered by
        // ValueFunctions.serviceAddedChecker, are delivered on the Android main thread to an
        // ActionDispatcher bound to this view model.
        this.disposables.add(new FlowableFilter<>(EventBus.instance.observe(ServicePair.class), ValueFunctions.serviceAddedChecker).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionDispatcher(this, 16)));
    }

    /**
     * Opens the screen at the article within the provider's loaded articles, which the pager then
     * shows (ArticleInit); the provider reports later loads to this view model (ArticleLoaded).
     */
    public final void setup(Article article, FeedProvider provider, ArticleCallbacks callbacks) {
        this.article = article;
        this.provider = provider;
        this.callbacks = callbacks;
        provider.listener = new ActivityCallback(this, 17);
        // indexOf gives -1 when the article is not in the flattened list.
        this.currentPosition = getLoadedArticles().indexOf(article);
        setState(new ArticleState.ArticleInit(getLoadedArticles()));
    }

    public final AdViewFactory advertisement;
    /**
     * Set to true by DeferredAction once a read of this article has been counted.
     */
    public boolean articleCounted;
    public Article article;
    public ArticleCallbacks callbacks;
    public boolean loadingMore;
    public CompositeDisposable disposables;
    public final CompositeAnalyticsTracker analytics;
    public FeedProvider provider;
    public Service service;
    /**
     * Indexes getLoadedArticles, not the provider's own list, because media entries take positions
     * too.
     */
    public int currentPosition;
    public final ServiceRepository serviceManager;
    public final Lazy loadedArticlesLazy;
}
