/*
 * Runs one of six background jobs in call, picked by the type given at construction, with first
 * and second as its two inputs cast to what that job needs. Type 0 posts a Spoor event and is the
 * job SpoorSession.sendEvent wraps in a Single. Type 1 asks a service for the latest issue info of
 * a list of newspapers, type 2 loads a page bitmap, type 3 groups an issue's articles by section,
 * and type 4 deletes one cached article row. Any other type reads the items array of a home feed
 * response, and results and exceptions go back to whoever calls call.
 */
package app.analytics;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.SpoorEvent;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperOverlay;

import app.discussion.AppConfig;


import app.issue2.Article;
import app.issue2.IssueContents;
import app.issue2.IssuePage;
import app.issue2.PageRect;

import cache.ArticlesDao;

import homefeed.CachedSource;
import homefeed.HomeFeed;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.download2.Issue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import logging.Logger;
import timber.log.Timber;

import app.catalog.Newspaper;

import app.api.ServiceRequest;

import app.state2.ArticleGroup;
import app.state2.IssueContent;
import app.state2.PageSize;

import spoor.SpoorClient;

import kotlin.Unit;

import util.BundleUtils;

import kotlin.collections.CollectionsKt;

// Runs one of several background tasks, chosen by type.
public final class TaskCallable implements Callable {
    /**
     * Input objects whose expected classes depend on type; a mismatch fails with
     * ClassCastException in call.
     */
    public final Object first;
    public final Object second;
    public final int type;
    
    public TaskCallable(Object object, Object object2, int n) {
        this.type = n;
        this.first = object;
        this.second = object2;
    }
    
    @Override
    public final Object call() throws Exception {
        switch (this.type) {
            default: {
                final HomeFeed homeFeed = (HomeFeed)this.first;
                final JsonElement jsonElement = (JsonElement)this.second;
                homeFeed.isLoading = true;
                // isLoading is set before the parse, so it stays true even if this throws; Gson
                // throws when the element is not an object or has no items array.
                return jsonElement.getAsJsonObject().get("items").getAsJsonArray();
            }
            case 4: {
                final CachedSource viewModel = (CachedSource)this.first;
                final Article article = (Article)this.second;
                final ArticlesDao store = viewModel.database;
                final String collectionId = viewModel.collectionId;
                final String longArticleId = article.getDisplayName();
                // A null database skips the delete but still returns Unit, as does a delete that
                // throws, whose error is only logged.
                final SQLiteDatabase database = store.databaseHelper.getDatabase();
                if (database != null) {
                    try {
                        // Rows must match both the article's display name and the source's
                        // collection id, so the same article stays cached under other collections.
                        database.delete("articles", "article_id=? AND collection_id=?", new String[] { longArticleId, collectionId });
                    }
                    catch (Exception ex) {
                        Timber.e((Throwable)ex);
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                final Issue issue = (Issue)this.first;
                final Service service = (Service)this.second;
                // Article contents are loaded only when the issue exists and has none yet; the
                // loaded value is stored on the issue for later calls.
                if ((issue != null ? issue.articles : null) == null && issue != null) {
                    issue.articles = IssueContents.load(issue);
                }
                final IssueContent issueContent = new IssueContent();
                String e;
                if (issue != null) {
                    e = issue.getIssueId();
                }
                else {
                    e = null;
                }
                // With a null issue, regionId stays null, no groups are built and the task ends
                // with "No data".
                issueContent.regionId = e;
                issueContent.service = service;
                issueContent.issueKey = "";
                // Keys are section names, and a LinkedHashMap keeps sections in the order their
                // first page with articles appears. For pages in sections News, Sport, News, the
                // result is News holding the articles of pages 1 and 3, then Sport.
                final LinkedHashMap<String, ArticleGroup> linkedHashMap = new LinkedHashMap<String, ArticleGroup>();
                if (issue != null) {
                    final IssueContents articles = issue.articles;
                    if (articles != null) {
                        final Iterable pages = articles.getPages(false);
                        if (pages != null) {
                            // Record every page size and keep the pages that have articles
                            final ArrayList<IssuePage> pagesWithArticles = new ArrayList<IssuePage>();
                            for (final Object item : pages) {
                                final IssuePage issuePage = (IssuePage)item;
                                final SparseArray<PageSize> pageSizes = issueContent.pageSizes;
                                final int pageIndex = issuePage.pageIndex;
                                final StringBuilder sb = new StringBuilder();
                                sb.append(pageIndex);
                                sb.append("");
                                // The page id is the decimal text of pageIndex, so index 4 gives
                                // "4".
                                final String string = sb.toString();
                                final String displayNumber = issuePage.displayNumber;
                                final PageRect bounds = issuePage.bounds;
                                final int width = bounds.width;
                                final int height = bounds.height;
                                // Every page gets a size entry keyed by pageIndex, whether or not
                                // it has articles.
                                pageSizes.put(pageIndex, new PageSize(string, displayNumber, width, height));
                                final Collection regions = issuePage.regions;
                                boolean b = true;
                                // Pages whose regions are null or empty are left out of grouping.
                                if (regions == null || regions.isEmpty()) {
                                    b = false;
                                }
                                if (b) {
                                    pagesWithArticles.add(issuePage);
                                }
                            }
                            // Group the articles of those pages by section
                            for (final IssuePage page : pagesWithArticles) {
                                final ArrayList list = new ArrayList();
                                final ArticleGroup articleGroup = linkedHashMap.get(page.sectionName);
                                final Iterable pageArticles = page.regions;
                                // Returns the size of a Collection, or 10 for other iterables; it
                                // only sets the list's starting capacity.
                                final int size = CollectionsKt.collectionSizeOrDefault(pageArticles, 10);
                                final ArrayList sectionArticles = new ArrayList(size);
                                final Iterator iterator = pageArticles.iterator();
                                while (iterator.hasNext()) {
                                    final Article article = (Article)iterator.next();
                                    // The config is read for every article, and a null config
                                    // gives the article a null serviceCode.
                                    final AppConfig appConfig = (AppConfig)AppConfig.getConfigSubject().getValue();
                                    String serviceCode;
                                    if (appConfig != null) {
                                        serviceCode = appConfig.serviceCode;
                                    }
                                    else {
                                        serviceCode = null;
                                    }
                                    final app.state2.Article sectionArticle = new app.state2.Article(serviceCode, article);
                                    String title;
                                    if (articleGroup != null) {
                                        title = articleGroup.title;
                                    }
                                    else {
                                        title = null;
                                    }
                                    sectionArticle.sectionName = title;
                                    sectionArticles.add(sectionArticle);
                                }
                                list.addAll(CollectionsKt.toList(sectionArticles));
                                if (list.size() <= 0) {
                                    continue;
                                }
                                // A section's first page creates the group, with the section name
                                // as its title; later pages with the same name append to that
                                // group.
                                if (articleGroup == null) {
                                    final String sectionName = page.sectionName;
                                    final String groupTitle = page.sectionName;
                                    linkedHashMap.put(sectionName, new ArticleGroup(groupTitle, list));
                                }
                                else {
                                    articleGroup.articles.addAll(list);
                                }
                            }
                        }
                    }
                }
                final Collection groups = issueContent.groups;
                final Collection<ArticleGroup> values = linkedHashMap.values();
                groups.addAll(values);
                // Equivalent to !isEmpty(); an issue with no page holding articles fails with "No
                // data" rather than returning empty content.
                if (issueContent.groups.isEmpty() ^ true) {
                    return issueContent;
                }
                throw new RuntimeException("No data");
            }
            case 2: {
                final NewspaperOverlay overlay = (BaseRenderView.BitmapOverlay)this.first;
                final BaseRenderView.TileSet request = (BaseRenderView.TileSet)this.second;
                final Bitmap loadPageBitmap = overlay.loadPageBitmap(request.pageNumber);
                // If the overlay has moved to another page while the bitmap loaded, the bitmap is
                // not returned and the task fails instead.
                if (overlay.page.pageIndex == request.pageNumber) {
                    return loadPageBitmap;
                }
                throw new RuntimeException();
            }
            case 1: {
                final List newspapers = (List)this.first;
                final Service service = (Service)this.second;
                final ServiceRequest serviceRequest = new ServiceRequest("get-latest-issue-info", true);
                final StringBuilder builder = new StringBuilder();
                final Iterator iterator = newspapers.iterator();
                while (iterator.hasNext()) {
                    final Newspaper newspaper = (Newspaper)iterator.next();
                    builder.append("<cid>");
                    builder.append(newspaper.cid);
                    // Each newspaper adds one cid element, so cids 12 and 40 give
                    // "<cid>12</cid><cid>40</cid>", sent as the request's extra XML.
                    builder.append("</cid>");
                }
                serviceRequest.extraXml = builder.toString();
                serviceRequest.sendDefault(service, null);
                // The response node read after sendDefault is the task's result.
                return serviceRequest.responseNode;
            }
            case 0: {
                final String screen = (String)this.first;
                final String value = (String)this.second;
                final SpoorClient client = SpoorClient.instance;
                if (client == null) {
                    // Thrown outside the try below, so this is the one failure in this branch that
                    // reaches the caller's error handler.
                    throw new RuntimeException("Spoor is not initialized");
                }
                try {
                    final String spoorId = client.spoorId;
                    if (spoorId != null) {
                        // The event carries the screen and value plus the client's current spoorId
                        // and serviceRefNumber, as last set by refreshSessionIds.
                        final SpoorEvent spoorEvent = BundleUtils.createSpoorEvent(screen, value, spoorId, client.serviceRefNumber);
                        final Request.Builder builder = new Request.Builder();
                        builder.url("https://events.example/ingest");
                        builder.addHeader("Accept", "application/json");
                        builder.addHeader("Content-Type", "application/json");
                        final RequestBody.Companion companion = RequestBody.Companion;
                        final String json = client.gson.toJson(spoorEvent);
                        // The body is the event serialized with the client's Gson; no media type
                        // is passed, and the Content-Type header above names JSON.
                        builder.method("POST", companion.create(json, null));
                        final Request request = builder.build();
                        final OkHttpClient httpClient = client.httpClient;
                        // enqueue sends asynchronously, so Unit is returned before any response
                        // arrives and the task never sees the HTTP result.
                        httpClient.newCall(request).enqueue(new androidx.activity.k_2());
                        return Unit.INSTANCE;
                    }
                    // A missing id is caught by the catch below and only logged, so the Single
                    // still succeeds.
                    throw new RuntimeException("Spoor id is not set");
                }
                catch (RuntimeException ex) {
                    // Any RuntimeException from building or enqueueing the request is logged and
                    // turned into a normal Unit result.
                    Timber.e((Throwable)ex);
                    return Unit.INSTANCE;
                }
            }
        }
    }
}
