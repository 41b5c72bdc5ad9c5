/*
 * Exposes the articles search state of a search view model as a feed. The constructor attaches a
 * dispatching observer to the model's articlesQueryState for the given lifecycle owner, and
 * onCleared detaches that same observer. load stores a fresh PublishSubject in callbackSubject and
 * asks the model to search. getItems and getArticles read the current search result straight from
 * the LiveData value, not from the subject. Both the owner and the model are held weakly, so each
 * access checks for null and falls back to an empty list or to no action.
 */
package app.catalog.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import app.connection.Resource;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.filter2.SearchViewModel2;
import homefeed.FeedProvider;
import app.issue2.Article;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.observers.DispatchingObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.collections.CollectionsKt;

// Feed provider backed by the article search results of the search view model.
public final class ArticleSearchDataSource extends FeedProvider {

    public boolean loaded;
    /**
     * Replaced by a new subject on every load call, so only the subject from the most recent load
     * is held here.
     */
    public PublishSubject<List<FeedItem>> callbackSubject;
    public final WeakReference<SearchViewModel2> viewModelRef;
    /**
     * Kept as a field so that onCleared can detach the exact instance the constructor registered.
     */
    public final DispatchingObserver resultsObserver;

    public ArticleSearchDataSource(Service service, WeakReference<LifecycleOwner> lifecycleOwner, WeakReference<SearchViewModel2> vm) {
        super(service);

        this.viewModelRef = vm;
        this.resultsObserver = new DispatchingObserver(this, 5);

        // If the owner or the model is already gone, or the model has no query state, no observer
        // is registered. getCurrentItems still reads the model's state for as long as the model
        // exists.
        LifecycleOwner owner = lifecycleOwner.get();
        if (owner != null) {
            SearchViewModel2 viewModel = vm.get();
            if (viewModel != null) {
                LiveData queryState = viewModel.articlesQueryState;
                if (queryState != null) {
                    // Observing with an owner ties the subscription to its lifecycle: LiveData
                    // delivers only while the owner is at least started, and it drops the observer
                    // when the owner is destroyed.
                    queryState.observe(owner, resultsObserver);
                }
            }
        }
    }

    /**
     * Walks from the model to the query state, then to the Resource and then to the
     * ArticlesSearchResult, and returns that result's items. It returns null when any link is
     * missing, for example before a search has produced data or after the model was collected. The
     * casts are unchecked, so the LiveData must hold a Resource of ArticlesSearchResult.
     */
    public final List<FeedItem> getCurrentItems() {
        SearchViewModel2 viewModel = this.viewModelRef.get();
        if (viewModel != null) {
            LiveData queryState = viewModel.articlesQueryState;
            if (queryState != null) {
                Resource resource = (Resource) queryState.getValue();
                if (resource != null) {
                    ArticlesSearchResult result = (ArticlesSearchResult) resource.getData();
                    if (result != null) {
                        return result.getItems();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onCleared() {
        // If the model was already collected, nothing is removed here. The observer then stays
        // bound only to the owner's lifecycle.
        SearchViewModel2 viewModel = this.viewModelRef.get();
        if (viewModel != null) {
            LiveData queryState = viewModel.articlesQueryState;
            if (queryState != null) {
                queryState.removeObserver(resultsObserver);
            }
        }
    }

    @Override
    public Observable<List<FeedItem>> load() {
        // A new subject is stored and returned even when the model is gone. In that case no search
        // starts.
        PublishSubject<List<FeedItem>> subject = this.callbackSubject = PublishSubject.create();

        SearchViewModel2 viewModel = this.viewModelRef.get();

        if (viewModel != null) {
            viewModel.searchArticles();
        }

        return subject;
    }

    @Override
    public List<Article> getArticles() {
        // Keeps only ArticleItem entries and maps each one to its article, in list order. For
        // example, the items [header, articleItemA, articleItemB] yield [A's article, B's
        // article]. With no current result, a new empty list is returned.
        List<FeedItem> items = this.getCurrentItems();

        if (items != null) {
            return kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.map(kotlin.sequences.SequencesKt.filter(CollectionsKt.asSequence(items), IsArticleItem.INSTANCE), ArticleItemMapper.INSTANCE));
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public List<FeedItem> getItems() {
        // Falls back to a new empty list, so callers never receive null.
        List<FeedItem> itemsList = this.getCurrentItems();

        if (itemsList != null) {
            return itemsList;
        }

        return new ArrayList<>();
    }

    @Override
    public String getFeedName() {
        return "search_article_list";
    }

    @Override
    public boolean hasMore() {
        return this.loaded;
    }

    @Override
    public void reset() {
    }

    /**
     * Maps one feed item to its article for getArticles. The argument 1 given to Lambda is the
     * function's arity. The cast is safe only because IsArticleItem filters the sequence before
     * this runs.
     */
    public static final class ArticleItemMapper extends Lambda implements Function1 {
        public static final ArticleItemMapper INSTANCE = new ArticleItemMapper();

        public ArticleItemMapper() {
            super(1);
        }

        @Override
        public final Object invoke(Object it) {
            return ((ArticleItem) it).article;
        }
    }

    /**
     * Filter predicate for getArticles. Since Function1.invoke returns Object, the result is a
     * boxed Boolean that the sequence filter reads as true or false.
     */
    public static final class IsArticleItem extends Lambda implements Function1 {
        public static final IsArticleItem INSTANCE = new IsArticleItem();

        public IsArticleItem() {
            super(1);
        }

        @Override
        public final Object invoke(Object it) {
            return it instanceof ArticleItem;
        }
    }
}
