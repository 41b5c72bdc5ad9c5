/*
 * Runs one of two background jobs chosen by kind, and the three fields hold different types for
 * each kind. Kind 0 fills each loaded Bundle with the catalog Newspaper objects for its cids and
 * copies issue date, title and periodicity onto the matching NewspaperBundleInfo, returning
 * Boolean TRUE or FALSE. Kind 1 walks feed items, attaches a cached cover image to each article
 * that has none and starts a Glide preload for it, then returns the list held in owner. Both kinds
 * change the passed objects in place rather than building new ones.
 */
package app.catalog3;

import androidx.activity.k_2;

import app.catalog.CatalogCache;
import app.catalog.CatalogFilters;
import app.catalog.Newspaper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import app.di3.PressReaderApp;

import app.feed2.ArticleItem;
import app.feed2.FeedItem;

import homefeed.SocialProfileSource;

import app.issue2.Article;
import app.issue2.ArticleImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import jp.Intrinsics;

import kotlin.collections.CollectionsKt;
import com.bumptech.glide.Glide;

public final class BundleLoadTask implements Callable {

    /**
     * Holds a SubscriptionBundleManager for kind 0 and the result List for kind 1.
     */
    public final Object owner;
    /**
     * Holds a Service for kind 0 and a SocialProfileSource for kind 1.
     */
    public final Object service;
    public final List bundles;

    public final int kind;

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                Service targetService = (Service) this.service;
                SubscriptionBundleManager manager = (SubscriptionBundleManager) this.owner;
                Iterable loadedBundles = this.bundles;
                Intrinsics.f(targetService, "$service");
                Intrinsics.f(manager, "this$0");
                Intrinsics.f(loadedBundles, "$loadedBundles");
                // When the cached catalog for this service has no newspapers, the task skips all
                // work, returns FALSE and leaves the bundles unchanged.
                if (!CatalogCache.getCatalog(targetService, false).hasNoNewspapers()) {
                    // collect the cids of all bundles, then resolve them against the catalog
                    LinkedHashMap map = new LinkedHashMap();
                    Iterator iterator = loadedBundles.iterator();
                    while (iterator.hasNext()) {
                        for (String cid : (ArrayList<String>) ((Bundle) iterator.next()).getCids()) {
                            // LinkedHashMap keys merge cids shared by several bundles and keep
                            // first-seen order, and a null value marks a cid not yet resolved. For
                            // example, bundles with cids [a, b] and [b, c] give the keys a, b, c.
                            map.put(cid, null);
                        }
                    }
                    NewspaperFilter filter = CatalogFilters.createAllFilter();
                    filter.setService(targetService);
                    // All distinct cids go into one catalog query rather than one query per
                    // bundle.
                    filter.cidList = CollectionsKt.toList(map.keySet());
                    Iterable newspapers = PressReaderApp.getInstance().getCatalog().queryNewspapers(filter, null);
                    Intrinsics.e(newspapers, "getInstance().newspaperProvider.filter(filter)");
                    for (Newspaper newspaper : (Iterable<Newspaper>) newspapers) {
                        String cid = newspaper.cid;
                        Intrinsics.e(cid, "it.cid");
                        // Cids the query does not return keep their null value and are skipped in
                        // the loop below.
                        map.put(cid, newspaper);
                    }
                    for (Bundle bundle : (Iterable<Bundle>) loadedBundles) {
                        for (NewspaperBundleInfo info : (ArrayList<NewspaperBundleInfo>) bundle.newspaperInfos) {
                            Newspaper newspaper = (Newspaper) map.get(info.cid);
                            if (newspaper != null) {
                                bundle.newspapers.add(newspaper);
                                Date date = newspaper.issueDate;
                                // A null issue date or title leaves the info's existing value,
                                // while periodicity is copied for every matched newspaper.
                                if (date != null) {
                                    info.issueDate = date;
                                }
                                String title = newspaper.title;
                                if (title != null) {
                                    info.setName(title);
                                }
                                info.setPeriod(newspaper.getPeriodicity());
                            }
                        }
                    }
                    // The result depends only on whether at least one cid was collected; how many
                    // cids the query matched does not change it.
                    if (!map.isEmpty()) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
            default: {
                SocialProfileSource source = (SocialProfileSource) this.service;
                List items = this.bundles;
                List result = (List) this.owner;
                Objects.requireNonNull(source);
                for (FeedItem feedItem : (List<FeedItem>) items) {
                    if (feedItem instanceof ArticleItem) {
                        Article article = ((ArticleItem) feedItem).article;
                        // Articles that already have a cover image are left alone, so an existing
                        // image is never replaced.
                        if (article.coverImage == null) {
                            ArticleImage cachedImage = source.feedCache.pickImage(article);
                            if (cachedImage != null) {
                                article.coverImage = cachedImage;
                                // preload the image
                                Glide.with(PressReaderApp.getInstance().applicationContext).load(k_2.imageModel(cachedImage)).preload();
                            }
                        }
                    }
                }
                // Returns the list given as the third constructor argument, and this branch does
                // not add to it.
                return result;
            }
        }
    }

    /**
     * Kind 0 constructor: list holds the bundles to resolve against the catalog.
     */
    public BundleLoadTask(Service service, SubscriptionBundleManager subscriptionBundleManager, List list) {
        this.kind = 0;
        this.service = service;
        this.owner = subscriptionBundleManager;
        this.bundles = list;
    }

    /**
     * Kind 1 constructor: the second argument holds the feed items scanned in call, and the third
     * is the list call returns.
     */
    public BundleLoadTask(SocialProfileSource socialProfileSource, List list, List arrayList) {
        this.kind = 1;
        this.service = socialProfileSource;
        this.bundles = list;
        this.owner = arrayList;
    }
}
