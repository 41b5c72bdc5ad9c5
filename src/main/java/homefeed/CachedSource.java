/*
 * Wraps another feed provider with an SQLite article cache keyed by collection id. Online, load
 * delegates to the wrapped provider, and pages passed to notifyCallback are written to the
 * articles table. Offline, load builds its items through the wrapped provider's mapToItems from a
 * Callable bound to this, and any error yields the fallback list that ReadIssuesMapper supplies.
 * Service changes, feed name, post-processing and reset all pass through to the wrapped provider.
 */
package homefeed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.di3.PressReaderApp;

import cache.ArticlesDao;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ReadIssuesMapper;

import app.connection.DatabaseHelper;
import app.connection.NetworkUtils;

import app.feed2.FeedItem;

import app.issue2.Article;
import app.issue2.TaskCallback;

import java.io.IOException;
import java.util.List;

import app.json.JsonUtils;

import logging.Logger;

import paging.PageCallbacks;

import app.article.parser.ArticleParser;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import app.analytics.TaskCallable;

public final class CachedSource<T extends FeedProvider> extends FeedProvider {
    public boolean cacheLoaded;
    public final T provider;
    public final String collectionId;
    public final ArticlesDao database;

    public CachedSource(T feedProvider, String str) {
        super(feedProvider.mService);
        this.provider = feedProvider;
        this.collectionId = str;
        DatabaseHelper databaseHelper = PressReaderApp.getInstance().dataStore;
        this.database = new ArticlesDao(databaseHelper);
        // The wrapped provider reports back to this cache through the PageCallbacks installed
        // here, which replaces any page callback it had.
        feedProvider.pageCallback = new PageCallbacks(this, 13);
    }

    // Stores the page in the local cache; skips articles without sections.
    public final void saveArticles(JsonArray jsonArray) {
        // A null page writes nothing and opens no transaction.
        if (jsonArray == null) {
            return;
        }
        ArticlesDao articlesDao = this.database;
        String str = this.collectionId;
        SQLiteDatabase openDatabase = articlesDao.databaseHelper.openDatabase();
        // The whole page goes into one transaction: its rows are committed only if the loop
        // finishes and setTransactionSuccessful is reached, and an exception escaping the loop
        // rolls them all back in endTransaction.
        openDatabase.beginTransaction();
        try {
            for (JsonElement next : jsonArray) {
                try {
                    Article parseArticle = ArticleParser.parseArticle(JsonUtils.getObject(next, "Data", "data"));
                    // An article without sections is skipped and later ones are still
                    // stored; parse or insert failures skip only that row.
                    if (!parseArticle.sectionIds.isEmpty()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("article_id", parseArticle.getDisplayName());
                        contentValues.put("collection_id", str);
                        // The raw element is stored rather than the parsed article, so the cache
                        // keeps every field of the server JSON.
                        contentValues.put("article_json", next.toString());
                        // insertOrThrow throws on a failed insert, such as a constraint clash, and
                        // the inner catch turns that into a skipped row.
                        openDatabase.insertOrThrow("articles", null, contentValues);
                        continue;
                    }
                } catch (Throwable th) {
                    Logger.log.d(th);
                    continue;
                }
                continue;
            }
            openDatabase.setTransactionSuccessful();
            return;
        } catch (Exception e) {
            Logger.log.d(e);
        } finally {
            openDatabase.endTransaction();
        }
    }

    /**
     * Runs the TaskCallable for the article on the io scheduler without waiting for it; true only
     * means the work was scheduled, and a null article schedules nothing.
     */
    public final boolean scheduleArticle(Article article) {
        if (article == null) {
            return false;
        }
        Single.fromCallable(new TaskCallable(this, article, 4)).subscribeOn(Schedulers.io()).subscribe();
        return true;
    }

    @Override
    public final Observable<List<FeedItem>> load() {
        Observable<List<FeedItem>> observables;
        // The connection state is read on each call, so one source can switch between cache and
        // network from one page to the next.
        if (!NetworkUtils.isConnected()) {
            observables = this.provider.mapToItems(Single.fromCallable(new com.appboy.i_2(this, 4))).doOnSuccess(new TaskCallback(this, 7))
                    .onErrorReturn(ReadIssuesMapper.EMPTY_ON_ERROR_ALT).toObservable();
        } else {
            observables = this.provider.load();
        }
        return observables;
    }

    @Override
    public final void notifyCallback(JsonArray jsonArray, int i, int i2) {
        try {
            if (false) {
                throw (IOException) null;
            }
            saveArticles(jsonArray);
        } catch (IOException e) {
            Logger.log.d(e);
        }
    }

    @Override
    public final void setService(Service service) {
        // Both this wrapper and the wrapped provider get the service, so the two stay in step.
        this.mService = service;
        this.provider.setService(service);
    }

    @Override
    public final String getFeedName() {
        return this.provider.getFeedName();
    }

    @Override
    public final boolean hasMore() {
        // True offline once the cache has loaded, and in any case whenever the wrapped provider
        // reports more.
        return !NetworkUtils.isConnected() && this.cacheLoaded || this.provider.hasMore();
    }

    @Override
    public final Observable<List<FeedItem>> postProcess(List<FeedItem> list) {
        return this.provider.postProcess(list);
    }

    @Override
    public final void reset() {
        // Only the wrapped provider is reset; cacheLoaded keeps its value.
        this.provider.reset();
    }
}
