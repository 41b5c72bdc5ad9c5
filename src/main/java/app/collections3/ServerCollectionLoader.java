/*
 * Loads and saves the collections of a single article held in searchState. The current selection
 * is taken from the article's readIds, so a selection matches only when it has exactly those ids.
 * Saving an empty selection fetches the article's collections from the server by its root display
 * name, while a non-empty one is written through the cache; each path then runs its own follow-up
 * action.
 */
package app.collections3;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import accounts.DeferredAction;
import accounts.ServiceActionRunnable;

import app.api.CollectionApi;
import app.collections2.BookmarkCollectionsAdapter;
import app.di3.PressReaderApp;
import app.issue2.Article;

import java.util.List;
import java.util.Set;

import io.reactivex.Completable;

public final class ServerCollectionLoader extends CollectionLoader {

    public Article searchState;

    public ServerCollectionLoader(Service service, Article searchState, JsonElement json, Set<String> ids) {
        this.cache = PressReaderApp.getInstance().componentRegistry.paywallProvider.get();
        this.service = service;
        this.searchState = searchState;
        this.json = json;
        this.ids = ids;
    }

    @Override
    public boolean matchesCollections(Set<Collection> list) {
        Set<String> selectedIds = Collection.collectIds(list);
        // Equal size plus containsAll: readIds {a, b} matches a selection {a, b} but not {a}.
        return searchState.readIds.size() == selectedIds.size() && searchState.readIds.containsAll(selectedIds);
    }

    @Override
    public Completable loadCollections(Set<Collection> list) {
        // An empty selection is never written; the server list is fetched again instead.
        if (list.isEmpty()) {
            return CollectionApi.fetchArticleCollections(service, searchState.getRootDisplayName())
                    .doOnComplete(new DeferredAction(this, 8));
        } else {
            return cache.setArticleCollections(service, searchState, list)
                    .doOnComplete(new ServiceActionRunnable(this, 10));
        }
    }

    @Override
    public boolean canRefresh() {
        // Unlike the page-set loader, refresh does not depend on any selection.
        return true;
    }

    @Override
    public BookmarkCollectionsAdapter createResult(List<Collection> collectionList) {
        // No issue, pages or page set apply to an article, so those are null and the flag is
        // false.
        return new BookmarkCollectionsAdapter(collectionList, null, null, null, false);
    }

}
