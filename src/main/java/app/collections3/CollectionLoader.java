/*
 * Base for loaders that fetch the user's collections, decide whether a selection differs from what
 * is stored, and save a new selection. load emits the list from the preset JSON when present,
 * otherwise from the cache, filtered and sorted by CollectionFilter. Subclasses supply the
 * matching check, the save request, whether refresh is allowed, and the adapter built from the
 * final list.
 */
package app.collections3;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.collections2.BookmarkCollectionsAdapter;
import app.offline.CollectionCache;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Filters and builds list of collections
 */
abstract public class CollectionLoader {

    /**
     * Orders by ascending type, then public before non-public, then display name ignoring case;
     * for example type 1 precedes type 2 whatever their names.
     */
    public static final class CollectionComparator implements Comparator<Collection> {
        @Override
        public int compare(Collection o1, Collection o2) {
            if (o1.type != o2.type)
                return o1.type < o2.type ? -1 : 1;

            if (o1.isPublic != o2.isPublic)
                return o1.isPublic ? -1 : 1;

            return o1.displayName.compareToIgnoreCase(o2.displayName);
        }
    }


    /**
     * Preset collections JSON; when set, load skips the cache entirely.
     */
    public JsonElement json;
    /**
     * Ids of the collections already selected; CollectionFilter marks these as default and always
     * keeps them.
     */
    public Set<String> ids;
    public CollectionCache cache;
    public Service service;

    public abstract boolean matchesCollections(Set<Collection> list);

    public abstract boolean canRefresh();

    public abstract Completable loadCollections(Set<Collection> list);

    /**
     * Needs cache to be set whenever json is null, since the cache call is the only other source.
     */
    public final Single<List<Collection>> load(boolean includeAll) {
        Single<JsonElement> single;

        if (json != null) {
            single = Single.just(json);
        } else {
            single = cache.getCollections(service);
        }

        return single.map(new CollectionFilter(this, includeAll));
    }

    public abstract BookmarkCollectionsAdapter createResult(List<Collection> list);

}
