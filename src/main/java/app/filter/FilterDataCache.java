/*
 * Process-wide holder for filter-related data. It keeps the catalog queries, the profile
 * repository and three LRU caches keyed by NewspaperFilter, and subscribes to publication
 * favourite changes when constructed. getInstance lazily builds the single instance from the
 * application's catalog and search provider.
 */
package app.filter;

import android.annotation.SuppressLint;

import app.books.BookCatalog;
import bus.EventBus;
import android.util.LruCache;
import app.catalog.CatalogFilters;
import app.catalog.Category;
import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import app.event.PublicationFavoriteChangedEvent;
import app.events.DispatchingConsumer;
import app.newspapers.query.NewspaperQueries;
import app.purchase.ProfileRepository;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class FilterDataCache {
    public static FilterDataCache instance;
    public static final NewspaperFilter defaultFilter = CatalogFilters.createAllFilter();
    public final LruCache<NewspaperFilter, List<Newspaper>> typesByFilter;
    public final LruCache<NewspaperFilter, List<FilterItem>> itemsByFilter;
    public final NewspaperQueries catalogDb;
    public final LruCache<NewspaperFilter, List<Category>> extrasByFilter;
    public final ProfileRepository accountProvider;
    public BookCatalog prefs;

    @SuppressLint({"CheckResult"})
    public FilterDataCache(NewspaperQueries catalogDb, ProfileRepository accountProvider) {
        this.catalogDb = catalogDb;
        this.accountProvider = accountProvider;
        // The item cache holds one entry, so only the most recently stored filter's list survives.
        // The other two caches keep up to 30 filters each.
        this.itemsByFilter = new LruCache<>(1);
        this.typesByFilter = new LruCache<>(30);
        this.extrasByFilter = new LruCache<>(30);
        // The subscription result is not kept, which the CheckResult suppression above allows;
        // events are routed to this cache through a DispatchingConsumer.
        EventBus.instance.listen(PublicationFavoriteChangedEvent.class).subscribe(new DispatchingConsumer(this, 14));
    }

    public static FilterDataCache getInstance() {
        // Created on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new FilterDataCache(PressReaderApp.getInstance().getCatalog(), PressReaderApp.getInstance().searchProvider.get());
        }
        return instance;
    }
}
