/*
 * Updater used with CollectionCache.updateCachedCollection. It sets the name and isPublic
 * properties on the matched collection object in place and leaves the array argument unchanged, so
 * the caller's later saveCache writes the edited entry to disk.
 */
package app.offline;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.BiConsumer;

public final class CollectionPropertyWriter implements BiConsumer {
    public final String name;
    public final boolean isPublic;

    public CollectionPropertyWriter(String name, boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public final void accept(Object collections, Object element) {
        String name = this.name;
        boolean isPublic = this.isPublic;
        JsonArray array = (JsonArray) collections;
        JsonObject collectionObject = ((JsonElement) element).getAsJsonObject();
        collectionObject.addProperty("name", name);
        collectionObject.addProperty("isPublic", Boolean.valueOf(isPublic));
    }
}
