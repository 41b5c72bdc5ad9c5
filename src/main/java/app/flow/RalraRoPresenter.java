/*
 * Steps one article at a time through a flat list loaded from a feed provider. Each move publishes
 * an ArticleChangedEvent whose cause is reload, next or previous. The constructor starts a
 * background load mapped through ResponseMapper.MAP_RADIO. Later loads start when index nears
 * either end of items, and their results pass through MultiplexFunction kind 13. Sections are not
 * used: the section methods do nothing or return null or 0.
 */
package app.flow;

import androidx.fragment.app.u_2;

import app.article.events.ArticleChangedEvent;
import app.article.events.PreviousArticleCause;
import app.article.events.NextArticleCause;
import app.article.events.ReloadCause;
import app.callbacks.BackgroundTask;
import app.callbacks.MultiplexFunction;
import app.di3.PressReaderApp;
import app.event.ResponseMapper;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.issue.BookLicenseMapper;
import app.payment.ActionConsumer;
import app.state2.Article;

import util.BundleUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

import com.appboy.ui.inappmessage.a_2;

import homefeed.FeedProvider;
import homefeed.PagedFeedProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

public final class RalraRoPresenter extends BaseNavigator {
    /**
     * Position of the current article in items. advance keeps it at or below items.size() - 1, and
     * previousArticle keeps it at 0 or above; reloadArticle needs at least one loaded item.
     */
    public int index;
    public final String title;
    public final FeedProvider provider;
    public final String language;
    public final ArrayList<Article> items;
    public int radioArticleCount;

    public RalraRoPresenter(String title, FeedProvider provider, String language) {
        super();
        this.title = title;
        this.provider = provider;
        this.language = language;
        this.items = new ArrayList<>();
        NavigatorLoadConsumer consumer = new NavigatorLoadConsumer(this, 1);
        // The subscription goes into disposables with the later page loads.
        this.disposables.add(Single.fromCallable(new BackgroundTask(this, 4)).map(ResponseMapper.MAP_RADIO).subscribe(consumer));
    }

    @Override
    public final void reloadArticle() {
        publishArticleEvent(new ArticleChangedEvent(this.items.get(this.index), ReloadCause.INSTANCE));
    }

    public final void advance(boolean force) {
        // A move happens only when the current article is not the last one and the move is either
        // forced or allowed by the article filter; with 5 items, index 4 never moves.
        // resumeAdvance forces the move and skips the filter.
        if (this.index < this.items.size() - 1 && (force || this.articleFilter.allows(this.items.get(this.index)))) {
            this.index++;
            publishArticleEvent(new ArticleChangedEvent(this.items.get(this.index), NextArticleCause.INSTANCE));
            // Load the next page when close to the end of the loaded articles.
            if (this.index >= this.items.size() - 2) {
                // With 10 items, moving to index 8 or 9 starts a load, and every further move that
                // stays in the last two positions starts another.
                this.disposables.add(this.provider.load().map(new MultiplexFunction(this, 13)).subscribe(new u_2(this, 26)));
            }
        }
    }

    @Override
    public final void moveForward() {
        advance(false);
    }

    @Override
    public final void resumeAdvance() {
        advance(true);
    }

    @Override
    public final void nextSection() {
    }

    @Override
    public final void previousSection() {
    }

    @Override
    public final void previousArticle() {
        // At index 0 nothing moves and no event is published.
        if (this.index != 0) {
            this.index--;
            publishArticleEvent(new ArticleChangedEvent(this.items.get(this.index), PreviousArticleCause.INSTANCE));
            // Load the previous page when close to the start of the loaded articles.
            if (this.index <= 2 && (this.provider instanceof PagedFeedProvider)) {
                // Only a PagedFeedProvider can fetch earlier pages. Its items go through
                // ReactiveHandler kind 9, which inserts them at the front of the provider's items;
                // moving from index 3 to 2 is the first move that triggers this.
                PagedFeedProvider pagedProvider = (PagedFeedProvider) this.provider;
                Observable previous = pagedProvider.fetchItems().map(new ReactiveHandler(pagedProvider, 9));
                Observable licensed = previous.map(new BookLicenseMapper(pagedProvider, false, 1));
                this.disposables.add(licensed.map(new MultiplexFunction(this, 13)).subscribe(new ActionConsumer(this, 6)));
            }
        }
    }

    // Each article is followed by its media items.
    public final List<Article> flattenItems(List<? extends FeedItem> list) {
        // Feed items that are not ArticleItem are dropped.
        List articleItems = CollectionsKt.filterIsInstance(list, ArticleItem.class);
        ArrayList articles = new ArrayList<>();
        for (ArticleItem articleItem : (List<ArticleItem>) articleItems) {
            app.issue2.Article article = articleItem.article;
            // When mediaList is null the article stands alone in its group; with media M1 and M2,
            // article A contributes A, M1, M2.
            List group = BundleUtils.mutableListOf(new app.issue2.Article[]{article});
            ArrayList mediaList = article.mediaList;
            if (mediaList != null) {
                group.addAll(mediaList);
            }
            CollectionsKt.addAll(articles, group);
        }
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(articles, 10));
        for (app.issue2.Article article : (List<app.issue2.Article>) articles) {
            // Articles and media items alike are wrapped with this presenter's language.
            result.add(new Article(this.language, article));
        }
        return CollectionsKt.toList(result);
    }

    @Override
    public final void goToSection(int section) {
    }

    @Override
    public final String getLanguageIso() {
        // Returns "en" whatever language the presenter was built with.
        return "en";
    }

    @Override
    public final List getSections() {
        return null;
    }

    @Override
    public final int getSectionIndex() {
        return 0;
    }

    @Override
    public final int getArticleIndex() {
        return this.index;
    }

    @Override
    public final List getArticlesInSection(int section) {
        return null;
    }

    @Override
    public final boolean isAvailable() {
        // Availability depends on the server config's smart flow flag, not on the loaded items.
        return PressReaderApp.getInstance().getServerConfig().isSmartFlowEnabled();
    }

    @Override
    public final void saveState() {
    }
}
