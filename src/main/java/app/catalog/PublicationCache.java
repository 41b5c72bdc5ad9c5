/*
 * Keeps an insertion-ordered map from each catalog publication's cid to its nightEdition value.
 * The constructor runs a DeferredAction built with this cache, then subscribes a
 * CallbackDispatcher built with this cache to CustomCatalogLoadedEvent on the global EventBus.
 * replacePublications rebuilds the map from a full list.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.LinkedHashMap;
import java.util.List;

import accounts.DeferredAction;
import app.authorization.ui.CallbackDispatcher;
import bus.EventBus;
import jp.Intrinsics;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableFromAction;

public final class PublicationCache {

    public final CatalogStorage storage;
    public final LinkedHashMap publications;

    public PublicationCache(CatalogStorage catalogStorage) {
        DeferredAction deferredAction;
        Intrinsics.checkNotNullParameter(catalogStorage, "storage");
        storage = catalogStorage;
        final CompositeDisposable disposables = new CompositeDisposable();
        this.publications = new LinkedHashMap();
        deferredAction = new DeferredAction(this, 1);
        // Subscribing with no scheduler runs the deferred action on the constructing thread before
        // the constructor returns.
        disposables.add(new CompletableFromAction(deferredAction).subscribe());

        disposables.add(EventBus.instance.ofType(CustomCatalogXmlLoader.CustomCatalogLoadedEvent.class).subscribe(new CallbackDispatcher(this, 9)));
    }

    public final void replacePublications(List<CustomCatalogXmlLoader.Publication> list) {
        // Clearing first drops every cid that is missing from the new list. If the list repeats a
        // cid, the last entry's value wins, but the key keeps the position of its first insertion.
        publications.clear();
        for (CustomCatalogXmlLoader.Publication publication : list) {
            publications.put(publication.cid, publication.nightEdition);
        }
    }
}
