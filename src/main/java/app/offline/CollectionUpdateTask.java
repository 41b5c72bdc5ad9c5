/*
 * Callable that renames one cached collection and sets its public flag through
 * updateCachedCollection, then returns the whole parsed cache array. Any exception from reading,
 * parsing or writing the cache escapes call.
 */
package app.offline;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.concurrent.Callable;

public final class CollectionUpdateTask implements Callable {
    public final CollectionCache cache;
    public final Collection collection;
    public final String name;
    public final boolean isPublic;

    public CollectionUpdateTask(CollectionCache cache, Collection collection, String name, boolean isPublic) {
        this.cache = cache;
        this.collection = collection;
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public final Object call() throws Exception {
        return this.cache.updateCachedCollection(this.collection, new CollectionPropertyWriter(this.name, this.isPublic));
    }
}
